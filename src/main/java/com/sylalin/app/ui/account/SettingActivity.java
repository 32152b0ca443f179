/*
 * A settings screen that connects its rows to actions: opening other screens, clearing the cache,
 * resetting the scale, checking for a new version and logging out. Two switches send the
 * data-sharing and auto-reply choices to the server through PsAuthenServiceL. Manual weight entry
 * starts WeightManuallyWeightActivity for a result. onActivityResult then fills the shared field
 * mData and either shows the daily check-in dialog, whose callbacks lead to sendWeightDaka, or
 * uploads the record and may open the share screen. A version check either installs an already
 * saved APK, sizes the download file in InitDownLoad and then asks, or goes to showUpdateDialog,
 * which starts UpgradeVesionService.
 */
package com.sylalin.app.ui.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.DakaManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.ShareManager;
import com.sylalin.app.controller.WeightManager;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.system.ShareParams;
import com.sylalin.app.data.weight.SelectedCallBack;
import com.sylalin.app.data.weight.WeightDakaData;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.model.Setting;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.share.ShareHelper;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.collection.MyCollectionActivity;
import com.sylalin.app.ui.feedback.FeedBackActivity;
import com.sylalin.app.ui.recommend.RecommendActivity;
import com.sylalin.app.ui.upgrade.UpgradeVesionService;
import com.sylalin.app.ui.weight.GetUserWeightInfoActivity;
import com.sylalin.app.ui.weight.ShareTiZhongActivity;
import com.sylalin.app.ui.weight.WeightManuallyWeightActivity;
import com.sylalin.app.utils.RyfitBluetoothHelper;
import com.sylalin.app.utils.data.WeightUtils;
import com.sylalin.app.utils.file.CleanCacheUtils;
import com.sylalin.app.utils.file.FileUtils;
import com.sylalin.app.utils.network.NetworkUtils;
import com.sylalin.app.utils.system.AppStoreUtils;
import com.sylalin.app.utils.system.VersionUtils;
import com.sylalin.app.widget.CusWeightDialogWidget;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.base.SlipButton;
import com.sylalin.app.widget.dialog.CustomDialog;
import com.sylalin.app.widget.dialog.DialogSetAutoReply;
import com.sylalin.app.widget.dialog.DialogShare;
import com.sylalin.app.widget.dialog.DialogShareWeightView;
import com.sylalin.db.repository.function.WeightFunctionRepository;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import database.User;
import database.Weight;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import utan.renyuxian.R;

/**
 * Serves as the listener for four sources: onClick for the rows, OnChanged for the data-sharing
 * switch, SelectedCallBack for the check-in dialog (secretOption and shareOption), and
 * SelectionListener for the auto-reply dialog.
 */
public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener, SlipButton.OnChangedListener,
        SelectedCallBack, SelectionListener<Entry> {

    /**
     * Row whose click shows or hides mCanHidlLayout and swaps the arrow icon in mIvArrow.
     */
    private RelativeLayout mRlHide;

    private TextView mTitleView;

    private SlipButton mSlipButton;

    private SlipButton mAutoSlipButton;

    private LinearLayout mCanHidlLayout;

    private TextView mTvCleanCache;

    private TextView mDottedLine;

    private ImageView mIvArrow;

    /**
     * Created while the activity is constructed, so it posts to the main thread; request callbacks
     * and InitDownLoad use it to change the UI.
     */
    private Handler mHandler = new Handler();

    /**
     * Auto-reply text dialog. It is rebuilt on every showSetAutoReplyDialog call and closed
     * through dismissDialog.
     */
    private CustomDialog setAutoReplyDialog;

    /**
     * User read once in initView. After a successful auto-reply request its reply content and flag
     * are changed and saved back with saveUserProfile.
     */
    private User mUser;

    /**
     * Created only by showWeightDialog. secretOption and shareOption dismiss it without a null
     * check, so they depend on that dialog having been shown.
     */
    private CusWeightDialogWidget mWeightDialog;

    /**
     * Weight built in onActivityResult. The later addWeightRecord callback and sendWeightDaka read
     * this field, not a copy, so its values at that later moment are the ones used.
     */
    private Weight mData;

    /**
     * Set to 1 in onActivityResult before the check-in flow and passed on as WeightDakaData's from
     * value.
     */
    private int from;

    /**
     * One field shared by showShareDialog and showWeightShareDialog. mShareListener dismisses the
     * dialog and clears this field before it acts, so the next show builds a new dialog.
     */
    private CustomDialog mShareDialog;

    /**
     * Set when a preview-submit entry is picked. share() shows a failure toast and stops while
     * this is null.
     */
    private ShareParams mShareParams;

    /**
     * Weibo SSO handler built in initView. It is passed to ShareHelper.share and given every
     * RESULT_OK activity result.
     */
    private SsoHandler mSsoHandler;

    /**
     * True from the start of checkVersion until its callback runs. While it is true, taps on the
     * version row are ignored.
     */
    private boolean mIsChecking = false;

    /**
     * Content length reported for the update URL. HttpURLConnection gives -1 when the server does
     * not send one.
     */
    private int mFileSize;

    /**
     * Chooses the Wi-Fi wording in upgradeDialog.
     */
    private static final int WIFI_STATUS = 0;

    /**
     * Chooses the mobile-network wording in upgradeDialog.
     */
    private static final int NET_STATUS = 1;

    /**
     * Request code matched in onActivityResult to find the manual-weight result.
     */
    private static final int REQUEST_SET_MANUALLY_WEIGHT = 2;

    /**
     * Handles picks in the share dialogs. Any entry with a non-empty action first closes and
     * forgets the open dialog. A preview submit stores the entry as the share parameters and opens
     * the platform list. The three platform actions go to share(action). The close action only
     * closes.
     */
    private SelectionListener<Entry> mShareListener = new SelectionListener<Entry>() {

        @Override
        public void onSelectionChanged(Entry item, boolean selected) {
            // Entries with no intent or an empty action are ignored completely, and the dialog
            // stays open.
            if (item != null && item.getIntent() != null && (!TextUtils.isEmpty(item.getIntent().getAction()))) {
                String action = item.getIntent().getAction();
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                    mShareDialog = null;
                }
                switch (action) {
                    case "renyuxian.intent.action.priview.share.submit":
                        // Only a ShareParams entry may carry this action; any other Entry type
                        // would make the cast throw ClassCastException.
                        mShareParams = (ShareParams) item;
                        showShareDialog();
                        break;
                    case "com.sylalin.app.intent.action.share.weibo":
                    case "com.sylalin.app.intent.action.share.weixin":
                    case "com.sylalin.app.intent.action.share.weixin_friend":
                        share(action);
                        break;
                    case "com.sylalin.app.intent.action.dialog.close":
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initView();

        // The label is set to zero first and then at once to the measured size. The measurement
        // runs on the main thread inside onCreate, so a large cache delays the screen.
        setCleanCacheText(0.00f);
        float totalCacheSize = CleanCacheUtils.getAllCacheSize();
        setCleanCacheText(totalCacheSize);
    }

    /**
     * clean_cache_title must hold a float format specifier. For example, 0.00f fills it with a
     * zero size.
     */
    private void setCleanCacheText(float cacheSize) {
        mTvCleanCache.setText(String.format(SylalinApplication.getInstance().getResources()
                .getString(R.string.clean_cache_title), cacheSize));
    }

    private void initView() {
        // The user is read before the switches are set up because the auto-reply switch takes its
        // starting state from mUser.
        mUser = PsPushUserData.getUser();

        // Weibo authorization details: app key and redirect address, with an empty scope.
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
                "http://www.app.example/oauth/weibo/successcallback/", "");
        mSsoHandler = new SsoHandler(this, authInfo);

        findViewById(R.id.rl_prices_layout).setOnClickListener(this);
        findViewById(R.id.btn_exit).setOnClickListener(this);
        findViewById(R.id.rl_favrite_layout).setOnClickListener(this);
        findViewById(R.id.rl_version_check_layout).setOnClickListener(this);
        findViewById(R.id.rl_clean_cache_layout).setOnClickListener(this);
        findViewById(R.id.rl_recommand_layout).setOnClickListener(this);
        findViewById(R.id.rl_recommand_left_layout).setOnClickListener(this);
        findViewById(R.id.rl_add_weight_layout).setOnClickListener(this);
        findViewById(R.id.rl_add_ceo_layout).setOnClickListener(this);
        findViewById(R.id.rl_add_reset_ryfit_layout).setOnClickListener(this);

        mRlHide = (RelativeLayout) findViewById(R.id.rl_hide);
        mTitleView = (TextView) findViewById(R.id.btn_title);

        mSlipButton = (SlipButton) findViewById(R.id.sb_select);
        mCanHidlLayout = (LinearLayout) findViewById(R.id.can_hidl_layout);

        mTvCleanCache = (TextView) findViewById(R.id.tv_clean_cache);
        mIvArrow = (ImageView) findViewById(R.id.iv_arrow);
        // The switch shows "sharing on" as the opposite of the stored secret flag.
        // setUserAuthority later stores !isShare, so a switch that is checked means the data is
        // not secret.
        mSlipButton.setCheck(!PsPushUserData.isInfoScrete());
        mSlipButton.SetOnChangedListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
        mRlHide.setOnClickListener(this);
        // A long press shows the two version strings from Setting. Returning false leaves the
        // long-click event unconsumed.
        mTitleView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                SylalinToast.toastShow(Setting.getInstance().getAppVersion() + "\n"
                        + Setting.getInstance().getUmengVersion());
                return false;
            }
        });
        // The auto-reply row exists only for users whose type is not 0. For type-0 users
        // mAutoSlipButton stays null, and setUserAutoReply reads it, so only this row may lead to
        // that method.
        if (PsPushUserData.getUser().getUserType() != 0) {
            findViewById(R.id.rl_select_autoreply_layout).setVisibility(View.VISIBLE);
            mAutoSlipButton = (SlipButton) findViewById(R.id.sb_autoreply_select);
            mAutoSlipButton.setCheck(mUser.isOpenAutoReply());
            mAutoSlipButton.SetOnChangedListener(new SlipButton.OnChangedListener() {

                @Override
                public void OnChanged(boolean CheckState) {
                    // Turning the switch on only opens the text dialog; the request is sent after
                    // the dialog confirms. Turning it off sends at once with the saved content,
                    // and the flag becomes 0 because the switch is now unchecked.
                    if (CheckState) {
                        showSetAutoReplyDialog();
                    } else {
                        setUserAutoReply(mUser.getReplyContent());
                    }
                }
            });
        } else {
            findViewById(R.id.rl_select_autoreply_layout).setVisibility(View.GONE);

        }
    }

    private void showSetAutoReplyDialog() {
        // The dialog reports to this activity's onSelectionChanged.
        setAutoReplyDialog = new CustomDialog(this, new DialogSetAutoReply(this));
        setAutoReplyDialog.setSelectionListener(SettingActivity.this);

        // The dialog cannot be cancelled by Back or by touching outside, so it closes only through
        // its own OK or close entries.
        setAutoReplyDialog.setCancelable(false);
        setAutoReplyDialog.setCanceledOnTouchOutside(false);
        // Filled with a blank Entry, so the text starts empty and not with the saved reply.
        setAutoReplyDialog.populate(new Entry());
        setAutoReplyDialog.show();
        setAutoReplyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

    }

    // 添加弹出层消失
    private void dismissDialog() {
        if (setAutoReplyDialog != null) {
            if (setAutoReplyDialog.isShowing()) {
                setAutoReplyDialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.rl_favrite_layout:
                gotoMyFavActivity();
                break;
            case R.id.rl_add_ceo_layout:// 问题反馈
                Intent ceo = new Intent(SettingActivity.this, FeedBackActivity.class);
                // The feedback screen starts with FLAG_ACTIVITY_NEW_TASK.
                ceo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(ceo);
                break;
            case R.id.rl_add_weight_layout:// 手动添加体重
                // Manual weight needs a height. An empty or "0" height opens
                // GetUserWeightInfoActivity with the user as an extra. Height text that is not an
                // integer makes Integer.parseInt throw NumberFormatException.
                if (TextUtils.isEmpty(PsPushUserData.getUser().getHeight())
                        || Integer.parseInt(PsPushUserData.getUser().getHeight()) == 0) {
                    Intent dd = new Intent();
                    dd.putExtra("renyuxian.intent.extra.user", PsPushUserData.getUser());
                    dd.setClass(SettingActivity.this, GetUserWeightInfoActivity.class);
                    startActivity(dd);
                } else {
                    gotoWeightManuallyWeightActivity();
                }
                break;
            case R.id.rl_add_reset_ryfit_layout:// 复位智能秤
                // Scale reset is handed to the Bluetooth helper singleton for this activity.
                RyfitBluetoothHelper.getIntance(SettingActivity.this).resetRyfitScaleParam();
                break;
            case R.id.rl_clean_cache_layout:// 清除缓存
                // Asks before clearing. OK clears all caches and sets the label to zero without
                // measuring again; Cancel only closes the dialog.
                AlertDialog.Builder alert = new AlertDialog.Builder(this);

                alert.setMessage(getResources().getString(R.string.clean_cache_tips)).setPositiveButton(
                        getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                CleanCacheUtils.cleanAllCache();
                                setCleanCacheText(0.00f);
                            }
                        }).setNegativeButton(getString(R.string.bt_quxiao), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                alert.show();
                break;

            case R.id.rl_about_us:
            case R.id.rl_hide:
                // Only GONE and VISIBLE swap; a section left INVISIBLE stays as it is.
                if (mCanHidlLayout.getVisibility() == View.GONE) {
                    mCanHidlLayout.setVisibility(View.VISIBLE);
                    mIvArrow.setBackgroundResource(R.drawable.icon_bottow_arrow);
                } else if (mCanHidlLayout.getVisibility() == View.VISIBLE) {
                    mCanHidlLayout.setVisibility(View.GONE);
                    mIvArrow.setBackgroundResource(R.drawable.icon_direction_right_gray);
                }
                break;
            case R.id.rl_recommand_layout:// 推荐给朋友
            case R.id.rl_recommand_left_layout:// 推荐给朋友
                Intent recommentIntent = new Intent(SettingActivity.this, RecommendActivity.class);
                startActivity(recommentIntent);
                break;
            case R.id.rl_version_check_layout:
                // A second tap while a check is running does nothing, so only one version request
                // is in flight.
                if (!mIsChecking) {
                    checkVersion();
                }
                break;
            case R.id.rl_prices_layout:
                // Starts whatever intent AppStoreUtils builds for this app's store page.
                startActivity(AppStoreUtils.getAppStoreLink(this));
                break;
            case R.id.btn_exit:
                logOut();
                break;
            default:
                break;
        }

    }

    private void gotoWeightManuallyWeightActivity() {
        // This local variable hides the field of the same name, so the field mData is not changed
        // here.
        Weight mData = WeightFunctionRepository.getNewWeightByWeightIdDesc();
        Intent manauallyIntent = new Intent(SettingActivity.this, WeightManuallyWeightActivity.class);

        // Passes the latest stored weight, if there is one, as the starting value. With no stored
        // record no extra is added.
        if (mData != null) {
            float weight = mData.getWeight();
            manauallyIntent.putExtra("renyuxian.intent.extra.manually.size", weight);
        }
        startActivityForResult(manauallyIntent, REQUEST_SET_MANUALLY_WEIGHT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every RESULT_OK result, whatever its request code, is also given to the SSO handler so a
        // Weibo login can finish.
        if (mSsoHandler != null && resultCode == Activity.RESULT_OK) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        if (mData == null && mData == null) {
            mData = new Weight();
        }
        if (requestCode == REQUEST_SET_MANUALLY_WEIGHT && resultCode == Activity.RESULT_OK) {
            // Assumes a successful manual-weight result always carries an extras bundle with the
            // weight float.
            float weight = data.getExtras().getFloat("renyuxian.intent.extra.manually.weight.size");
            mData.setWeight(weight);

            // 体重日期
            Date dt = new Date(System.currentTimeMillis());
            // Time is formatted in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            mData.setTime(sdf.format(dt));

            User user = PsPushUserData.getUser();
            // BMI is weight / (height in metres)². For 70 kg and a height of "175": 70 / (1.75 ×
            // 1.75) = 22.857, which "#.#" formats as "22.9". Locale.US keeps the decimal point a
            // dot on every device locale. When height is unknown, the BMI is not set here.
            if (!TextUtils.isEmpty(user.getHeight()) && Integer.parseInt(user.getHeight()) != 0) {
                DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
                float height = Float.parseFloat(user.getHeight());
                float bmi = Float.valueOf(weight) / (Float.valueOf(height) / 100 * (Float.valueOf(height) / 100));
                mData.setBmi(df.format(bmi));
            }
            from = 1;

            // A zero weight ends the flow with no dialog, upload or share.
            if (mData.getWeight() != 0) {
                // For a type-0 user with no weight yet today, the check-in dialog appears and this
                // path does not upload the record. Other cases check whether to share and then
                // upload.
                if (!WeightFunctionRepository.isHaveWeightToday() && user.getUserType() == 0) {
                    showWeightDialog();
                } else {
                    isPopShare(mData);
                    addWeightRecord(mData);
                }
            }
        }
    }

    /**
     * Opens the share screen only when the new weight is below both records from the Desc and Asc
     * queries. For example, with 68 and 72 stored, 67 opens it but 69 does not. It runs before the
     * upload finishes, so the new weight is not yet among those records.
     */
    private void isPopShare(Weight data) {
        Weight lastWeight = WeightFunctionRepository.getNewWeightByWeightIdDesc();
        Weight fristWeight = WeightFunctionRepository.getNewWeightByWeightIdAsc();
        if (lastWeight != null && fristWeight != null) {
            if (lastWeight.getWeight() > data.getWeight() && data.getWeight() < fristWeight.getWeight()) {
                gotoShareTiZhongActivity(data);
            }
        }
    }

    /**
     * Data-sharing switch: the new checked state goes straight to the server request.
     */
    @Override
    public void OnChanged(boolean CheckState) {
        setUserAuthority(CheckState);
    }

    /**
     * A loading indicator shows until the callback. "share_data" is sent with 0 for sharing and 1
     * for hidden, plus the fixed values -1 and 0. Only on success is the local secret flag
     * changed; the switch is never reset here.
     */
    private void setUserAuthority(final boolean isShare) {
        showLoading();
        PsAuthenServiceL.setUserAuthorityRequest("share_data", (isShare ? 0 : 1), -1,
                0, new RequestListener() {

                    @Override
                    public void onResult(final int isSuccess, final Object data) {
                        dismissLoading();
                        if (isSuccess == RequestListener.REQUEST_SUCCESS) {
                            PsPushUserData.setIsInfoScrete(!isShare);
                            SylalinToast.toastShow(getResources().getString(R.string.setteing_success));
                        } else {
                            // On failure, data is the server's error text. When it is null, a
                            // general network error is shown.
                            if (data == null) {
                                SylalinToast.toastShow(getResources().getString(R.string.network_error));
                            } else {
                                SylalinToast.toastShow((String) data);
                            }
                        }
                    }
                });
    }

    private void setUserAutoReply(final String content) {
        // The flag comes from the switch state at call time, not from a parameter: 1 means on. It
        // is copied to the final isOpen so the callback can use it.
        int isOpenAutoReply = 0;// 1开启
        if (mAutoSlipButton.isChecked()) {
            isOpenAutoReply = 1;
        }
        final int isOpen = isOpenAutoReply;

        PsAuthenServiceL.setUserAutoReplyRequest(isOpenAutoReply, content, new RequestListener() {
            @Override
            public void onResult(int isSuccess, Object data) {
                // mUser and the saved profile change only on success, with both the content and
                // the on/off flag written together.
                if (isSuccess == RequestListener.REQUEST_SUCCESS) {
                    mUser.setReplyContent(content);
                    boolean isOpenAutoReply = isOpen == 0 ? false : true;
                    mUser.setIsOpenAutoReply(isOpenAutoReply);
                    PsPushUserData.saveUserProfile(mUser);
                    if (isOpenAutoReply) {
                        SylalinToast.toastShow(R.string.autoreply_setting_success);
                    } else {
                        SylalinToast.toastShow(R.string.close_autoreply_setting_success);
                    }
                } else {
                    // On failure the switch is turned off on the main thread through mHandler,
                    // whatever thread the callback runs on. The toast shows the server text or a
                    // default failure message.
                    SettingActivity.this.mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            mAutoSlipButton.setCheck(false);
                        }
                    });
                    SylalinToast.toastShow((data == null ? SylalinApplication.getInstance().getString(
                            R.string.autoreply_setting_fail) : (String) data));
                }
            }
        });
    }

    private void logOut() {
        // The server logout is sent without waiting, and its result is ignored. The local session
        // is cleared and the login screen opened at once.
        PsAuthenServiceL.Logout(new RequestListener() {

            @Override
            public void onResult(int isSuccess, Object data) {
            }
        });
        SylalinApplication.getInstance().logout();
        SylalinApplication.getInstance().gotoLogin(null);
    }

    private void addWeightRecord(Weight bodyData) {
        // Uploads the weight as JSON. On success the callback expects data to be an Integer weight
        // id; it unboxes it and stores a local copy with insertOrUpdate.
        WeightManager.addRecord(WeightUtils.getBodyJson(bodyData), new RequestListener() {

            @Override
            public void onResult(int isSuccess, Object data) {
                if (isSuccess == RequestListener.REQUEST_SUCCESS) {
                    int weightId = (int) data;
                    Weight weight = new Weight();
                    weight.setUserId(PsPushUserData.getUserId());
                    // The values are read from the field mData when the callback runs, not from
                    // bodyData. The call in onActivityResult passes that same object.
                    weight.setWeight(mData.getWeight());
                    weight.setWeightId(weightId);
                    weight.setAge(mData.getAge());
                    weight.setBf(mData.getBf());
                    weight.setBmi(mData.getBmi());
                    weight.setBmr(mData.getBmr());
                    weight.setBone(mData.getBone());
                    weight.setInFat(mData.getInFat());
                    weight.setMuscle(mData.getInFat());
                    weight.setRyfitIndex(mData.getRyfitIndex());
                    weight.setSex(mData.getSex());
                    weight.setSfat(mData.getSfat());
                    weight.setWater(mData.getWater());
                    weight.setBodyAge(mData.getBodyAge());
                    weight.setTime(mData.getTime());
                    WeightFunctionRepository.insertOrUpdate(weight);
                }
            }
        });
    }

    @Override
    public void secretOption() {
        // Check-in kept private: type 1.
        mWeightDialog.dismiss();
        sendWeightDaka(1);
    }

    @Override
    public void shareOption() {
        // Check-in shared: type 2.
        mWeightDialog.dismiss();
        sendWeightDaka(2);
    }

    private void sendWeightDaka(int type) {
        // Packs the weight, its source and the share type, and sends them as a check-in message.
        WeightDakaData weightDakaData = new WeightDakaData();
        weightDakaData.setBodyData(mData);
        weightDakaData.setFrom(from);
        weightDakaData.setIsShare(type);
        sendWeightDakaMsgBroadCast(weightDakaData);

        // 如果体重上次减少，大于前一次，则显示体重秘技
        Weight lastWeight = WeightFunctionRepository.getNewWeightByWeightIdDesc();
        Weight fristWeight = WeightFunctionRepository.getNewWeightByWeightIdAsc();

        if (lastWeight != null && fristWeight != null) {
            if (lastWeight.getWeight() > mData.getWeight() && mData.getWeight() < fristWeight.getWeight()) {
                gotoShareTiZhongActivity(null);
            }
        }
    }

    private void gotoShareTiZhongActivity(Weight weight) {
        Intent intentShareTiZhong = new Intent();
        intentShareTiZhong.setClass(SettingActivity.this, ShareTiZhongActivity.class);

        // The weight extra is added only when a weight is given; with null the screen starts
        // without it.
        if (weight != null) {
            intentShareTiZhong.putExtra(ShareTiZhongActivity.CURRENT_DAKA_WEIGHT, weight);
        }
        startActivity(intentShareTiZhong);
    }

    private void sendWeightDakaMsgBroadCast(WeightDakaData weightDakaData) {
        // Adds the current user to the check-in data before sending.
        weightDakaData.setUser(PsPushUserData.getUser());
        DakaManager.sendWeightDakaMsg(weightDakaData);
    }

    private void showWeightDialog() {
        mWeightDialog = new CusWeightDialogWidget(SettingActivity.this);
        mWeightDialog.setSelectedCallBack(SettingActivity.this);
        // Cannot be cancelled, so the user must choose secret or share; each choice then calls
        // sendWeightDaka.
        mWeightDialog.setCanceledOnTouchOutside(false);
        mWeightDialog.setCancelable(false);
        mWeightDialog.show();
    }

    /**
     * Builds a DialogShare only when none exists. The list is filled again from ShareManager on
     * every show.
     */
    private void showShareDialog() {
        if (mShareDialog == null) {
            mShareDialog = new CustomDialog(SettingActivity.this, new DialogShare(SettingActivity.this));
            mShareDialog.setSelectionListener(mShareListener);
        }
        mShareDialog.populate(ShareManager.getShareList("ALL_ONLY_SHARE"));
        mShareDialog.show();
    }

    /**
     * Builds a weight-share view once, filled with null. Later calls show the existing dialog
     * again without refilling it.
     */
    private void showWeightShareDialog() {
        if (mShareDialog == null) {
            mShareDialog = new CustomDialog(SettingActivity.this, new DialogShareWeightView(SettingActivity.this));
            mShareDialog.setSelectionListener(mShareListener);
            mShareDialog.populate(null);
        }
        mShareDialog.show();
    }

    @Override
    public void onSelectionChanged(Entry item, boolean selected) {

        // Handles the auto-reply dialog. OK reads the entered text, closes the dialog and sends
        // it; the close action only closes, and the switch stays as it is.
        if (item != null && item.getIntent() != null && (!TextUtils.isEmpty(item.getIntent().getAction()))) {
            String action = item.getIntent().getAction();

            switch (action) {
                case "com.sylalin.app.intent.action.auto.reply.ok":
                    String content = item.getIntent().getStringExtra("com.sylalin.app.intent.extra.auto.reply.content");
                    dismissDialog();
                    setUserAutoReply(content);
                    break;
                case "android.intent.action.CLOSE_SYSTEM_DIALOGS":
                    dismissDialog();
                    break;
            }
        }

    }

    /**
     * Needs mShareParams from a preview submit. For Weibo the title is placed before the content,
     * and the change is made on the stored object itself.
     */
    private void share(String action) {
        if (mShareParams == null) {
            SylalinToast.toastShow(SylalinApplication.getInstance().getResources().getString(R.string.save_jietu_fail));
            return;
        }
        if (action.equals("com.sylalin.app.intent.action.share.weibo")) {
            mShareParams.setContent(mShareParams.getTitle() + mShareParams.getContent());
        }
        ShareHelper.share(this, mShareParams, mSsoHandler);
    }

    private void checkVersion() {
        // The flag is cleared first in the callback, so the row can be tapped again whatever the
        // result.
        mIsChecking = true;
        PsAuthenServiceL.CheckAppVersion(new RequestListener() {

            @Override
            public void onResult(int isSuccess, Object data) {

                mIsChecking = false;
                if (isSuccess == RequestListener.REQUEST_SUCCESS) {
                    String newVersion = (String) data;
                    // The server version, passed through VersionUtils.getRemovedDotVersion and
                    // parsed as an int, is compared with the value getVersionName gives for the
                    // saved APK. A result of -1 skips installing, and a saved APK at or above the
                    // server version is installed directly.
                    int apkVersion = VersionUtils.getVersionName(FileUtils.getApkSavePath(), SettingActivity.this);
                    if (apkVersion != -1
                            && Integer.parseInt(VersionUtils.getRemovedDotVersion(newVersion)) <= apkVersion) {
                        // 如果文件版本和最新版本一致则直接安装
                        installApk(FileUtils.getApkSavePath());
                    } else {
                        // 下载
                        if (PsPushUserData.getDownLoadFirst()) {
                            // When the download-first flag is set, the file is sized in the
                            // background before asking. Otherwise showUpdateDialog starts the
                            // upgrade service right away, since the same flag is false.
                            new InitDownLoad().execute(PsPushUserData.getAppUpdateUrl());
                        } else {
                            showUpdateDialog();
                        }
                    }
                } else {
                    // On failure the server message is shown with the installed version added.
                    // Null data shows nothing.
                    if (data != null) {
                        String appVersion = VersionUtils.getVersion(SettingActivity.this);
                        SylalinToast.toastShow((String) data + " ( " + appVersion + " ) ");
                    }
                }
            }
        });
    }

    // 安装APK
    private void installApk(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Runs in the background. It connects only to learn the content length, stores it, and creates
     * the APK file and sets its length to that size. It disconnects without reading the body, then
     * posts showUpdateDialog to the main thread. Any exception is printed and no dialog appears.
     */
    class InitDownLoad extends AsyncTask<String, Void, Object> {
        @Override
        protected Object doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Only the connect time is limited, to 5000 ms; no read timeout is set.
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");
                mFileSize = conn.getContentLength();
                PsPushUserData.setDownLoadFileSize(mFileSize);
                File file = new File(FileUtils.getApkSavePath());
                if (!file.exists()) {
                    file.createNewFile();
                }

                // "rwd" mode writes content changes to the device synchronously. setLength grows
                // or cuts the file to the reported size.
                RandomAccessFile rf = new RandomAccessFile(file, "rwd");
                rf.setLength(mFileSize);
                rf.close();
                conn.disconnect();

                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        showUpdateDialog();
                    }
                }, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
        }
    }

    private void showUpdateDialog() {
        // On Wi-Fi, or on another available network, the download-first flag decides between
        // asking first and starting at once. With no network nothing happens.
        if (NetworkUtils.isWifiActive(SettingActivity.this)) {
            if (PsPushUserData.getDownLoadFirst()) {
                upgradeDialog(WIFI_STATUS);
            } else {
                startUpgrade();
            }
        } else if (!NetworkUtils.isWifiActive(SettingActivity.this)
                && NetworkUtils.isNetworkAvailable(SettingActivity.this)) {
            if (PsPushUserData.getDownLoadFirst()) {
                upgradeDialog(NET_STATUS);
            } else {
                startUpgrade();
            }
        }
    }

    private void upgradeDialog(int type) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // The hint is the general version text followed by the wording for the network type. Any
        // other type leaves it empty.
        String hint = "";
        if (type == WIFI_STATUS) {
            hint = getString(R.string.check_version_hint_text) + getString(R.string.upgrade_download_in_wifi);
        } else if (type == NET_STATUS) {
            hint = getString(R.string.check_version_hint_text) + getString(R.string.upgrade_download_in_net);
        }
        alert.setTitle(R.string.upgrade_dialog_btn_text).setMessage(hint)
                .setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startUpgrade();
                    }
                }).setNegativeButton(getString(R.string.bt_quxiao), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.create().setCanceledOnTouchOutside(false);
        alert.show();
    }

    private void startUpgrade() {
        // Starts the upgrade service with the enforce extra set to false.
        Intent upgrade = new Intent();
        upgrade.setClass(SettingActivity.this, UpgradeVesionService.class);
        upgrade.putExtra("renyuxian.intent.action.upgrade.enforce.extra", false);
        startService(upgrade);
    }

    private void gotoMyFavActivity() {
        Intent intent = new Intent(SettingActivity.this, MyCollectionActivity.class);
        startActivity(intent);
    }
}
