/*
 * Shows a form for logging a sport record. When the intent marks it as coming from the tab center
 * timer, the same form edits or deletes an existing record instead. onCreate reads the SportInfo
 * and flags from the intent, and initView wires the views: the latest known body weight drives the
 * calorie hint and the calories filled in as the duration is typed. Submitting goes to
 * DakaManager.createSport when adding, or to EditSportImpl or DelSportImpl when editing, whose
 * results come back through the two inner view classes. Successful calls post EventBus refresh
 * events and leave the screen. The share switch sets the share flag for users with a class; for
 * other users, switching it on opens a dialog that leads to a chat room.
 */
package com.sylalin.app.daka.display.fragment.sport;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.DakaManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.event.CreaeSuccessEvent;
import com.sylalin.app.event.MessageGroupEvent;
import com.sylalin.app.event.RefreshUserDetailEvent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.mvpPresenters.DelSportImpl;
import com.sylalin.app.mvpPresenters.EditSportImpl;
import com.sylalin.app.mvpView.DelSportView;
import com.sylalin.app.mvpView.EditSportView;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.daka.SignActivity;
import com.sylalin.app.utils.MessageUtils;
import com.sylalin.app.utils.system.DataUtils;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.widget.base.SlipButton;
import com.sylalin.app.widget.dialog.DialogAddSportForChatMimi;
import com.sylalin.db.repository.function.GroupFunctionRepository;
import com.sylalin.db.repository.function.SportFunctionRepository;
import com.sylalin.db.repository.function.UserFunctionRepository;
import com.sylalin.db.repository.function.WeightFunctionRepository;
import com.ixnefen.app.sdk.utancommon.log.L;

import database.Groups;
import database.SportInfo;
import database.User;
import database.Weight;

import de.greenrobot.event.EventBus;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.text.DecimalFormat;
import java.util.List;

import utan.renyuxian.R;
import utan.renyuxian.group.GroupAPI;
import utan.renyuxian.group.GroupRequestCallBack;
import utan.renyuxian.startup.StartupAPI;

/**
 * Serves as its own click listener for the back, commit, start-time and delete views, and as the
 * share switch's change listener.
 */
public class AddSportRecordActivity extends BaseFragmentActivity implements View.OnClickListener,
        SlipButton.OnChangedListener {

    /**
     * Shown while a request runs; initView assigns it only after the handel* setup calls, so none
     * of those may show or hide it.
     */
    private SmoothProgressBar mSmoothProgressBar;
    private TextView mSportName;
    private TextView mSportIntro;
    private TextView mNowWeight;
    private TextView mTvCommit;
    private TextView mTvStartTime;
    private TextView mTvGetFocus;
    /**
     * Hidden or shown by tapping the start-time text; its changes are copied into mTvStartTime as
     * H:MM.
     */
    private TimePicker mTvTimePicker;
    private EditText mSportKeepTime;
    private EditText mUseCaloric;
    private Button mBackBtn;

    /**
     * Taken from the "sportinfo" extra and stays null when the intent has no extras; commit,
     * editSport and gotoSignActivity read it directly, so they require it to be set.
     */
    private SportInfo mInfo;
    /**
     * When true, a successful add returns RESULT_OK to the caller and finishes instead of opening
     * SignActivity.
     */
    private boolean mIsFromCenter;
    private SlipButton mShareBtn;
    /**
     * Share flag sent to createSport as "1" or "0"; only OnChanged changes it, and only while
     * mIsBill is true.
     */
    private String mShare = "1";
    /**
     * Copy of PsPushUserData.getIsHaveClass() set in isOpenShare; it decides whether the switch
     * toggles sharing or opens the chat dialog.
     */
    private boolean mIsBill = true;

    /**
     * Stays 0 when no weight is known, which makes every calorie estimate 0.
     */
    private float mUserWeight = 0f;
    /**
     * Stays "" without extras; equals is called on the constant, so a null extra simply means add
     * mode.
     */
    private String fromWhere = "";
    public static final String FROM_TABCENTERTIMER = "from_tabCenterTimer";
    private TextView cancelSport;
    private TextView titleName;
    private DelSportImpl delSportIpl;
    private EditSportImpl editSportIpl;
    /**
     * Set before createSport and cleared in its callback, so repeated taps send at most one create
     * request at a time.
     */
    private boolean isCommiting = false;
    /**
     * Raised and lowered only by DelSportIViewImpl's loading callbacks; editSport sends nothing
     * while it is true.
     */
    private boolean isEditting = false;
    private DelSportIViewImpl delSportIViewImpl;
    private EditSportViewImpl editSportViewImpl;
    private DialogAddSportForChatMimi mChatMimiDialog;

    private User mimiUser;
    private String mAppMsgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sport_record);
        if (getIntent().getExtras() != null) {
            mInfo = (SportInfo) getIntent().getSerializableExtra("sportinfo");
            mIsFromCenter = getIntent().getBooleanExtra("extra.is.from.center", false);
            fromWhere = getIntent().getStringExtra("action.from.tab_center_timer");
        }
        initView();
    }

    private void showSmoothProgressBar() {
        if (mSmoothProgressBar.getVisibility() == View.GONE) {
            mSmoothProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void dimssSmoothProgressBar() {
        if (mSmoothProgressBar.getVisibility() == View.VISIBLE) {
            mSmoothProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The order matters: handelIntroduce sets mUserWeight before the watcher can use it, and
     * handelUserInput creates the input fields before handelFromTabcenterSport fills them.
     */
    private void initView() {
        // 软键盘始终弹出
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        handelIntroduce();
        handelUserInput();
        handleTimePicker();
        handelFromTabcenterSport();
        mSmoothProgressBar = (SmoothProgressBar) findViewById(R.id.smoothProgressBar);
        mBackBtn = (Button) findViewById(R.id.xb_back_btn);
        mBackBtn.setOnClickListener(this);
        mTvCommit = (TextView) findViewById(R.id.tv_commit);
        mTvCommit.setOnClickListener(this);
    }

    private void handelIntroduce() {
        mSportName = (TextView) findViewById(R.id.sprotName);
        mSportIntro = (TextView) findViewById(R.id.sportIntro);
        mNowWeight = (TextView) findViewById(R.id.tvNowWeight);
        // Prefers the newest stored Weight, then the weight string in the pushed user profile;
        // with neither, the weight line is hidden and mUserWeight stays 0.
        Weight mWeight = WeightFunctionRepository.getNewWeightByWeightIdDesc();
        if (mWeight != null) {
            mUserWeight = mWeight.getWeight();
            mNowWeight.setText(String.format(getResources().getString(R.string.sport_now_weight_table),
                    String.valueOf(mWeight.getWeight())));
        } else if (!TextUtils.isEmpty(PsPushUserData.getUser().getWeight())) {
            mUserWeight = Float.valueOf(PsPushUserData.getUser().getWeight());
            mNowWeight.setText(String.format(getResources().getString(R.string.sport_now_weight_table),
                    String.valueOf(mUserWeight)));
        } else {
            mNowWeight.setVisibility(View.GONE);
        }
        if (mInfo != null) {
            mSportName.setText(mInfo.getName());
            if (!TextUtils.isEmpty(mInfo.getDefaultModulus())) {
                // Calories for 60 minutes are weight times modulus times 60; for example, 50 ×
                // 0.05 × 60 = 150, shown as "150.00". With "#.00", a value below 1 such as 0.5 is
                // shown as ".50".
                float caloric = mUserWeight * Float.valueOf(mInfo.getDefaultModulus()) * 60;
                DecimalFormat df = new DecimalFormat("#.00");
                mSportIntro.setText(String.format(getResources().getString(R.string.sport_default_intro),
                        mInfo.getName(), df.format(caloric)));
            } else {
                mSportIntro.setVisibility(View.GONE);
            }
        }
    }

    private void handelUserInput() {
        mSportKeepTime = (EditText) findViewById(R.id.sport_keep_time);
        mUseCaloric = (EditText) findViewById(R.id.user_caloric);
        mShareBtn = (SlipButton) findViewById(R.id.sb_share);
        mShareBtn.setVisibility(View.VISIBLE);
        mShareBtn.SetOnChangedListener(this);
        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mTvStartTime.setOnClickListener(this);
        // The default start time is the current hour followed by ":00". The time picker or the
        // record's own begin time can replace it.
        mTvStartTime.setText(DateUtils.getCurrentHours() + ":00");
        isOpenShare();
        if (mInfo != null) {
            // Drops the first ten characters and trims. A value built by traslateFormat from a
            // ten-character date therefore keeps only its time part for display.
            if (!TextUtils.isEmpty(mInfo.getBeginTime()) && mInfo.getBeginTime().length() > 10) {
                mTvStartTime.setText(mInfo.getBeginTime().substring(10).trim());
            }
            // The calorie field can be typed in only for sports with a nonzero user sport id. For
            // id 0, it is filled from the duration by the watcher.
            if (mInfo.getUserSportId() != 0) {
                mUseCaloric.setClickable(true);
                mUseCaloric.setEnabled(true);
            } else {
                mUseCaloric.setClickable(false);
                mUseCaloric.setEnabled(false);
            }
        }
        setWatchListener();
    }

    private void setWatchListener() {
        mSportKeepTime.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                L.d("--f");
                // Clearing the duration also clears the calories, so the empty-field check in
                // commit catches it.
                if (TextUtils.isEmpty(mSportKeepTime.getText().toString())) {
                    mUseCaloric.setText("");
                } else {

                    // Estimates only for sports with user sport id 0 and a modulus. For example,
                    // weight 60, modulus 0.1 and 30 minutes give 180. intValue truncates, so 179.9
                    // becomes 179.
                    if (Float.valueOf(mSportKeepTime.getText().toString()) >= 0 && mInfo != null
                            && mInfo.getUserSportId() == 0 && !TextUtils.isEmpty(mInfo.getDefaultModulus())) {
                        int caloric = new Float(mUserWeight * Float.valueOf(mInfo.getDefaultModulus())
                                * Integer.valueOf(mSportKeepTime.getText().toString())).intValue();
                        mUseCaloric.setText(String.valueOf(caloric));
                        L.d("=======" + caloric);
                    } else {
                        mUseCaloric.setText("");
                    }
                }
            }
        });
        mSportKeepTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Puts the cursor after the existing digits whenever the duration field gains
                    // focus.
                    mSportKeepTime.setSelection(mSportKeepTime.getText().length());
                }
            }
        });

    }

    private void isOpenShare() {
        if (PsPushUserData.getIsHaveClass()) {
            mIsBill = true;
            mShareBtn.setCheck(true);
        } else {
            mIsBill = false;
            mShareBtn.setCheck(false);
        }
    }

    private void handleTimePicker() {
        mTvTimePicker = (TimePicker) findViewById(R.id.tp_time_picker);
        mTvTimePicker.setIs24HourView(true);
        mTvTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Pads minutes below 10, so 8 h 5 min shows "8:05"; hours are not padded.
                if (minute <= 9) {
                    mTvStartTime.setText(hourOfDay + ":0" + minute);
                } else {
                    mTvStartTime.setText(hourOfDay + ":" + minute);
                }
            }
        });
    }

    private void handelFromTabcenterSport() {
        // Edit mode shows the delete button, retitles the screen and prefills both fields from
        // mInfo.
        if (FROM_TABCENTERTIMER.equals(fromWhere)) {
            // 编辑界面跟添加界面合二为一
            cancelSport = (TextView) findViewById(R.id.cancelSport);
            cancelSport.setOnClickListener(this);
            cancelSport.setVisibility(View.VISIBLE);
            titleName = (TextView) findViewById(R.id.tv_center);
            titleName.setText("编辑记录");
            if (mInfo != null) {
                mUseCaloric.setText(String.valueOf(mInfo.getCaloric()));
                // The watcher is already attached, so this line reruns it. It replaces the
                // calories just set: with an estimate for id-0 sports that have a modulus, and
                // otherwise with an empty string.
                mSportKeepTime.setText(String.valueOf(mInfo.getSportTime()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.xb_back_btn:
            finish();
            break;
        case R.id.tv_commit: {
             // The same commit button sends an edit in timer mode and a create otherwise.
             if (FROM_TABCENTERTIMER.equals(fromWhere)) {
            	// 编辑界面跟添加界面合二为一
                editSport();
            } else {
                commit();
            }
            
            break;
        }
        case R.id.tv_start_time:
            // Opening the picker hides the soft keyboard that initView asked to keep visible;
            // tapping again only hides the picker.
            if (mTvTimePicker.getVisibility() == View.VISIBLE) {
                mTvTimePicker.setVisibility(View.GONE);
            } else {
                mTvTimePicker.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            break;
        case R.id.cancelSport:
            delSprt();
            break;
        default:
            break;
        }
    }

    /**
     * 添加运动记录
     */
    private void commit() {
        // Runs only when the intent had extras; from then on mInfo supplies the ids, type, name
        // and group.
        if (getIntent().getExtras() != null) {
            String sportId = String.valueOf(mInfo.getSportId());
            String userSportId = String.valueOf(mInfo.getUserSportId());
            String type = String.valueOf(mInfo.getType());
            String name = mInfo.getName();
            String groupId = String.valueOf(mInfo.getGroupId());
            String caloric = mUseCaloric.getText().toString();
            String beginTime = traslateFormat(mTvStartTime.getText().toString());
            String sportTime = mSportKeepTime.getText().toString();
            // All three fields must be non-empty, and the calories must not parse to 0, before
            // anything is sent.
            if (TextUtils.isEmpty(caloric) || TextUtils.isEmpty(beginTime) || TextUtils.isEmpty(sportTime)) {
                SylalinToast.toastShow("请填写完整信息");
            } else if (DataUtils.transformatDouble(caloric) == 0) {
                SylalinToast.toastShow("请填写消耗卡路里");
            } else {
                showSmoothProgressBar();
                Groups group = null;
                // A group id of "0" is replaced by the id of the latest stored group. If no group
                // exists, "0" is kept; for example, "0" with a latest group of 12 sends "12".
                if (groupId.equals("0")) {
                    group = GroupFunctionRepository.getLastestGroups();
                }
                final String recordGroupId = groupId.equals("0") ? (group == null ? "0" : String.valueOf(group
                        .getGroupId())) : groupId;

                if (!isCommiting) {
                    isCommiting = true;
                    DakaManager.createSport(type, recordGroupId, sportId, userSportId, name, caloric, beginTime, sportTime, mShare,
                            MessageUtils.getAppMsgId(), new RequestListener() {

                                @Override
                                public void onResult(int errorCode, Object data) {
                                    // On success, each returned record is overwritten with the
                                    // submitted values and saved. Its type is first set from the
                                    // input and then forced to 0 before saving; a second save with
                                    // type 1 happens only when mInfo is null.
                                    if (errorCode == 0) {
                                        if (data != null) {
                                            List<SportInfo> sp = (List<SportInfo>) data;
                                            for (SportInfo aSp : sp) {
                                                aSp.setCaloric(Integer.valueOf(caloric));
                                                aSp.setType(Integer.valueOf(type));
                                                aSp.setGroupId(Long.valueOf(recordGroupId));
                                                aSp.setBeginTime(beginTime);
                                                aSp.setSportTime(Integer.valueOf(sportTime));
                                                aSp.setType(0);
                                                aSp.setDefaultModulus(mInfo.getDefaultModulus());
                                                SportFunctionRepository.saveOrUpdate(aSp);
                                                if (mInfo == null) {
                                                    aSp.setType(1);
                                                    SportFunctionRepository.saveOrUpdate(aSp);
                                                }
                                            }
                                            dimssSmoothProgressBar();
                                            sendEventBus();
                                            sendUserEventBus();
                                            // Callers that opened the screen from the center just
                                            // get RESULT_OK; all others are taken on to
                                            // SignActivity.
                                            if (mIsFromCenter) {
                                                setResult(RESULT_OK);
                                                finish();
                                            } else {
                                                gotoSignActivity();
                                            }
                                        }
                                    } else {
                                        dimssSmoothProgressBar();
                                        SylalinToast.toastShow("添加记录失败,请重试");
                                    }
                                    // Cleared on both the success and failure paths, so the user
                                    // can submit again.
                                    isCommiting = false;
                                }
                            });
                }
            }
        }
    }

    /**
     * 编辑运动记录
     */
    private void editSport() {
        // The presenter and its view are created on the first edit and reused after that.
        if (editSportIpl == null) {
            editSportViewImpl = new EditSportViewImpl();
            editSportIpl = new EditSportImpl(editSportViewImpl);
        }
        int type = mInfo.getType();
        String name = mInfo.getName();
        String userSportRecordId = String.valueOf(mInfo.getGroupId());
        String caloric = mUseCaloric.getText().toString();
        String beginTime = traslateFormat(mTvStartTime.getText().toString());
        String sportTime = mSportKeepTime.getText().toString();
        if (TextUtils.isEmpty(caloric) || TextUtils.isEmpty(beginTime) || TextUtils.isEmpty(sportTime)) {
            SylalinToast.toastShow("请填写完整信息");
        } else if (DataUtils.transformatDouble(caloric) == 0) {
            SylalinToast.toastShow("请填写消耗卡路里");
        } else {
            // Sends the record's own id with the new calories, begin time and duration; it is
            // skipped while a delete is loading.
            if (null != mInfo && !isEditting) {
                editSportIpl.editSportRequest(String.valueOf(mInfo.getId()), caloric, beginTime, sportTime);
            }
        }
    }

    /**
     * 删除运动记录
     */
    private void delSprt() {
        // Created lazily like the edit presenter; without mInfo there is no record id, so nothing
        // is sent.
        if (delSportIpl == null) {
            delSportIViewImpl = new DelSportIViewImpl();
            delSportIpl = new DelSportImpl(delSportIViewImpl);
        }
        if (null != mInfo) {
            delSportIpl.delSportRequest(String.valueOf(mInfo.getId()));
        }
    }

    /**
     * Lets screens subscribed to CreaeSuccessEvent react to the new record.
     */
    private void sendEventBus() {
        CreaeSuccessEvent createSuccessEvent = new CreaeSuccessEvent();
        EventBus.getDefault().post(createSuccessEvent);
    }

    /**
     * Posted after every successful create, edit and delete so that user details can be reloaded.
     */
    private void sendUserEventBus() {
        RefreshUserDetailEvent refreshUserDetailEvent = new RefreshUserDetailEvent();
        EventBus.getDefault().post(refreshUserDetailEvent);
    }

    /**
     * Passes mInfo's group id as a primitive long, so getGroupId() must not be null here.
     */
    private void gotoSignActivity() {
        Intent intent = new Intent();
        intent.setClass(this, SignActivity.class);
        intent.putExtra("renyuxian.intent.extra.chatroom.groupid", mInfo.getGroupId().longValue());
        intent.putExtra("FRAGMENT_FLAG", 5);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    /**
     * Prefixes the picked time with today's date and a space, e.g. "14:30" becomes "<current date>
     * 14:30"; an earlier day cannot be chosen.
     */
    private String traslateFormat(String time) {
        return DateUtils.getCurrentDate() + " " + time.trim();
    }

    @Override
    public void OnChanged(boolean CheckState) {
        // Users with a class toggle sharing directly. For other users, switching on only opens the
        // dialog, and switching off changes nothing, so mShare keeps its value.
        if (mIsBill) {
            if (CheckState) {
                mShare = String.valueOf(1);
            } else {
                mShare = String.valueOf(0);
            }
        } else {
            if (CheckState) {
                showChatMimiDialog();
            }
        }
    }

    /**
     * The dialog is built once and reused. It cannot be cancelled, so it closes only through its
     * own buttons.
     */
    private void showChatMimiDialog() {
        if (mChatMimiDialog == null) {
            mChatMimiDialog = new DialogAddSportForChatMimi(this);
            mChatMimiDialog.setCancelable(false);
            mChatMimiDialog.setListener(new DialogAddSportForChatMimi.OnDissMblur() {

                @Override
                public void dissBlurView(View v) {
                    switch (v.getId()) {
                    // Closing turns the switch back off, so users without a class never end up
                    // with sharing shown as on.
                    case R.id.btn_close_dialog:
                        mShareBtn.setCheck(false);
                        mShareBtn.setSelected(true);
                        mChatMimiDialog.dismiss();
                        mShareBtn.postInvalidate();
                        break;
                    case R.id.btnChatMimi:
                        gotoChatMimi();
                        break;
                    }
                }
            });
        }
        mChatMimiDialog.show();
        mChatMimiDialog.inAnimation();
        // Set again on every show; any dismissal, including the one in gotoChatMimi's path, resets
        // the switch to off.
        mChatMimiDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                mShareBtn.setCheck(false);
                mShareBtn.setSelected(true);
                mShareBtn.postInvalidate();
            }
        });
    }

    /**
     * Without a cached service user, it only asks StartupAPI for one and the screen stays open.
     * With a user but no local group, it first fetches the private chat group, then posts it and
     * opens the chat room. With a local group, it opens the room at once.
     */
    private void gotoChatMimi() {
        mimiUser = UserFunctionRepository.getMimiService();
        if (mimiUser == null) {
            StartupAPI.getCustomerService();
        } else {
            Groups group = GroupFunctionRepository.getGroupForId(mimiUser.getGroupId());
            if (group == null) {
                showLoading();
                GroupAPI.getPrivateChatGroupsByUser(mimiUser, new GroupRequestCallBack() {

                    @Override
                    public void onSuccess(Groups groups) {
                        dismissLoading();
                        MessageGroupEvent messageGroupEvent = new MessageGroupEvent();
                        messageGroupEvent.setGroups(groups);
                        EventBus.getDefault().post(messageGroupEvent);
                        // Closes other activities through the application before opening the chat
                        // room, then this screen finishes itself.
                        SylalinApplication.getInstance().closeActivityFilterLoft();
                        SylalinApplication.getInstance().gotoChatRoom(groups);
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        dismissLoading();
                        SylalinToast.toastShow(msg);
                    }
                });
            } else {
                SylalinApplication.getInstance().gotoChatRoom(group);
                finish();
            }
        }
    }

    /**
     * Receives EditSportImpl's results. Success refreshes user details and closes the screen;
     * unlike the delete view, it never changes isEditting.
     */
    class EditSportViewImpl implements EditSportView {
        @Override
        public void showEditView(String data) {
            sendUserEventBus();
            finish();
        }

        @Override
        public void showError(String str) {
            // A server message is shown as given; an empty one falls back to a generic failure
            // text.
            if (!TextUtils.isEmpty(str)) {
                SylalinToast.toastShow(str);
            } else {
                SylalinToast.toastShow("编辑打卡失败");
            }
        }

        @Override
        public void showException(String str) {
            SylalinToast.toastShow("编辑打卡失败");
        }

        @Override
        public void showLoading(String msg) {
            showSmoothProgressBar();
        }

        @Override
        public void showNetError() {
            SylalinToast.toastShow("网络异常");
        }

        @Override
        public void hideLoading() {
            dimssSmoothProgressBar();
        }
    }

    /**
     * Receives DelSportImpl's results; its loading callbacks also lock and unlock editSport
     * through isEditting.
     */
    class DelSportIViewImpl implements DelSportView {
        @Override
        public void showDelView(String data) {
            sendUserEventBus();
            finish();
        }

        @Override
        public void showError(String str) {
            if (!TextUtils.isEmpty(str)) {
                SylalinToast.toastShow(str);
            } else {
                SylalinToast.toastShow("删除失败");
            }
        }

        @Override
        public void showException(String str) {
            SylalinToast.toastShow("删除失败");
        }

        @Override
        public void showLoading(String msg) {
            showSmoothProgressBar();
            // Set while the delete runs so that a commit tap cannot send an edit for a record
            // being removed.
            isEditting = true;
        }

        @Override
        public void showNetError() {
            SylalinToast.toastShow("网络异常");
        }

        @Override
        public void hideLoading() {
            dimssSmoothProgressBar();
            // Lowered when loading ends, whether the delete succeeded or failed.
            isEditting = false;
        }
    }
}
