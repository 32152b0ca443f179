/*
 * Lets the user enter a custom aerobic activity (name, calories, duration, start time) and record
 * it for a group. On commit the fields are checked and two requests run in order: setUserSportType
 * sends the name and a userSportId is read from its JSON reply, then createSport records the
 * activity with that id. Each returned SportInfo is stored locally twice. Success events are then
 * posted, and the screen either returns RESULT_OK or opens SignActivity. The isLoading flag spans
 * both requests, so repeated taps send nothing until the first attempt ends.
 */
package com.sylalin.app.daka.display.fragment.sport;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sylalin.app.controller.DakaManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.event.CreaeSuccessEvent;
import com.sylalin.app.event.RefreshUserDetailEvent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.daka.SignActivity;
import com.sylalin.app.utils.MessageUtils;
import com.sylalin.app.utils.system.DataUtils;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.widget.base.SlipButton;
import com.sylalin.db.repository.function.GroupFunctionRepository;
import com.sylalin.db.repository.function.SportFunctionRepository;
import com.ixnefen.app.sdk.utannet.callback.UtanCallback;

import database.Groups;
import database.SportInfo;

import de.greenrobot.event.EventBus;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.List;

import org.json.JSONObject;

import utan.renyuxian.R;

/**
* @ Description:创建有氧运动
* 
 */
public class CreateSportActivity extends BaseFragmentActivity implements View.OnClickListener,SlipButton.OnChangedListener{
	private Button mBackBtn;
	private TextView mCommit;
	private EditText mSportName;
	private EditText mUseCaloric;
	private EditText mSportKeepTime;
	private TextView mStartTime;
	private SlipButton mShareBtn;
	private TimePicker mTvTimePicker;
	private SmoothProgressBar mSmoothProgressBar;
	
	/**
	 * Share flag sent with the record, either "1" or "0". It stays "1" when the share switch is
	 * hidden, because the switch's listener is set only when the switch is shown.
	 */
	private String mShare="1";
	
	/**
	 * Group id from the intent; in commit, "0" means the latest stored group is used instead.
	 */
	private String mGroupId;
	
	private boolean mIsFromCenter;
	
	/**
	 * True from the start of the first request until the second one finishes or either one fails;
	 * getUserSportType ignores taps while it is set.
	 */
	private boolean isLoading = false;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keyboard is shown as soon as the screen opens; tapping the start time hides it
		// again.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		
		setContentView(R.layout.activity_create_sport);
		if(getIntent().getExtras() != null){
			mIsFromCenter = getIntent().getBooleanExtra("extra.is.from.center", false);
			mGroupId = getIntent().getStringExtra("groupid");
		}
		initView();
	}
	
	private void initView(){
		mBackBtn = (Button)findViewById(R.id.xb_back_btn);
		mBackBtn.setOnClickListener(this);
		mCommit = (TextView)findViewById(R.id.tv_commit);
		mSportName = (EditText)findViewById(R.id.sport_name);
		mUseCaloric = (EditText)findViewById(R.id.use_caloric);
		mStartTime = (TextView)findViewById(R.id.tv_start_time);
		mStartTime.setOnClickListener(this);
		mSportKeepTime = (EditText)findViewById(R.id.sport_keep_time);
		mSmoothProgressBar = (SmoothProgressBar)findViewById(R.id.smoothProgressBar);
		mTvTimePicker = (TimePicker)findViewById(R.id.tp_time_picker);
		mTvTimePicker.setIs24HourView(true);
		mCommit.setOnClickListener(this);
		
		mShareBtn = (SlipButton) findViewById(R.id.sb_share);
		// The share switch appears, already checked, only when PsPushUserData reports a class.
		if(PsPushUserData.getIsHaveClass()){
			mShareBtn.setVisibility(View.VISIBLE);
			mShareBtn.setCheck(true);
			mShareBtn.SetOnChangedListener(this);
		}else{
			mShareBtn.setVisibility(View.GONE);
		}
		
		mTvTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				// Pads minutes but not hours: 9 and 5 give "9:05", and 14 and 30 give "14:30".
				if(minute <= 9){
					mStartTime.setText(hourOfDay + ":" + "0" + minute);
				}else{
					mStartTime.setText(hourOfDay + ":" + minute);
				}
			}
		});
		// Starts on the current hour, for example "8:00", until the picker changes it.
		mStartTime.setText(DateUtils.getCurrentHours()+":00");
	}
	
	private void showSmoothProgressBar() {
		if(mSmoothProgressBar.getVisibility() == View.GONE) {
			mSmoothProgressBar.setVisibility(View.VISIBLE);
		} 
	}
	
	private void dimssSmoothProgressBar() {
        if (mSmoothProgressBar.getVisibility() == View.VISIBLE) {
            mSmoothProgressBar.setVisibility(View.GONE);
        }
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xb_back_btn:
			finish();
			break;
			
		case R.id.tv_commit:
			String caloric = mUseCaloric.getText().toString();
			// The displayed time is converted by DateUtils before the empty check, so an empty
			// converted value also blocks the commit.
			String beginTime = DateUtils.traslateFormat(mStartTime.getText().toString());
			String sportTime = mSportKeepTime.getText().toString();
			String name = mSportName.getText().toString();
			if(TextUtils.isEmpty(name) || TextUtils.isEmpty(caloric)
					|| TextUtils.isEmpty(beginTime)|| TextUtils.isEmpty(sportTime)){
				SylalinToast.toastShow("请填写完整信息");
			}else if(DataUtils.transformatDouble(caloric) <= 0){
				SylalinToast.toastShow("请填写消耗卡路里");
			}else{
                // First of two chained requests; commit runs only after this one succeeds.
                getUserSportType(name);
			}
			
			break;
			
		case R.id.tv_start_time:
			if(mTvTimePicker.getVisibility() == View.VISIBLE){
				mTvTimePicker.setVisibility(View.GONE);
			}else{
				mTvTimePicker.setVisibility(View.VISIBLE);
				InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
				// Hides the keyboard from the focused view so it does not cover the picker.
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;

		default:
			break;
		}
	}
	
	private void getUserSportType(String sportName){
	    // Set before the request starts. It is reset on a request error, on an exception while
	    // reading the reply or starting commit, and at the end of createSport's result.
	    if (!isLoading) {
	        isLoading = true;
	        DakaManager.setUserSportType(sportName, new UtanCallback<String>(String.class) {
	            @Override
	            public void onSuccess(String response) {
	                try {
	                    JSONObject jsonObject = new JSONObject(response);
	                    commit(jsonObject.optString("userSportId"));
	                } catch (Exception e) {
	                    isLoading = false;
	                    e.printStackTrace();
	                }
	            }

	            @Override
	            public void onError(int status, String msg) {
	                isLoading = false;
	                SylalinToast.toastShow(msg);
	            }
	        });
        }
	}

	private void commit(String userSportId){
		// Every record made here is sent with type "1" and sport id "0", and the entered values
		// are read again from the fields.
		String type = "1";
		String sportId = String.valueOf(0);
		String name = mSportName.getText().toString();
		String caloric = mUseCaloric.getText().toString();
		String beginTime = DateUtils.traslateFormat(mStartTime.getText().toString());
		String sportTime = mSportKeepTime.getText().toString();
		showSmoothProgressBar();
		Groups groups = null;
        if (mGroupId.equals("0")) {
            groups = GroupFunctionRepository.getLastestGroups();
        }
		// With mGroupId "0" and a latest stored group whose id is 12, this gives "12". With no
		// stored group it stays "0", and any other id is sent as it is.
		final String recordGroupId = mGroupId.equals("0") ? (null == groups ? "0" : String.valueOf(groups.getGroupId())) : mGroupId;
		DakaManager.createSport(type, recordGroupId, sportId , userSportId, name,
				caloric, beginTime,sportTime,mShare,MessageUtils.getAppMsgId(), new RequestListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onResult(int isSuccess, Object data) {
				// A success with null data skips saving, events and navigation and leaves the
				// progress bar shown; only isLoading is reset below.
				if (isSuccess == RequestListener.REQUEST_SUCCESS) {
					if(data != null){
						List<SportInfo> datas = (List<SportInfo>)data;
						// Form values replace the reply's calories, type, begin time and duration
						// before saving. The type ends as 1 for the row that keeps its id and as 0
						// for the copy.
						for(SportInfo info :datas){
                            //数据库中保存两条数据
                            info.setCaloric(Integer.valueOf(caloric));
                            info.setType(Integer.valueOf(type));
                            // Stores the group id sent to the server, so "0" is saved as the
                            // latest group where one exists.
                            info.setGroupId(Long.valueOf(recordGroupId));
                            info.setBeginTime(beginTime);
                            info.setSportTime(Integer.valueOf(sportTime));
                            info.setType(1);
                            SportFunctionRepository.saveOrUpdate(info);
							SportInfo sportInfo = new SportInfo(info); //第二条数据不保存Id
							sportInfo.setId(null);
							sportInfo.setType(0);
							SportFunctionRepository.saveOrUpdate(sportInfo);
						}
						dimssSmoothProgressBar();
						sendEventBus();
						sendUserEventBus();
                        // When opened from the center, the caller gets RESULT_OK and this screen
                        // closes; otherwise the sign screen opens and this one stays open beneath
                        // it.
                        if (mIsFromCenter) {
                            CreateSportActivity.this
                                    .setResult(RESULT_OK);
                            finish();
                        } else {
                            gotoSignActivity();
                        }
                        
					}
				}else{
					dimssSmoothProgressBar();
					SylalinToast.toastShow("创建运动失败,请重试");
				}
				// Reached on both outcomes, ending the guard begun in getUserSportType.
				isLoading = false;
			}
		});
	}
	
	/**
	 * Posted on the default EventBus so subscribers can react to the newly created record.
	 */
	private void sendEventBus(){
		CreaeSuccessEvent event = new CreaeSuccessEvent();
		EventBus.getDefault().post(event);
	}
	
	/**
	 * A second default-bus event, posted right after the creation event, so subscribers can
	 * refresh the user's details.
	 */
	private void sendUserEventBus(){
		RefreshUserDetailEvent event = new RefreshUserDetailEvent();
		EventBus.getDefault().post(event);
	}
	
	private void gotoSignActivity(){
		Intent intent = new Intent();
		intent.setClass(this, SignActivity.class);
		// Passes the group id as received, so "0" goes through as 0 rather than as the group
		// resolved in commit.
		intent.putExtra("renyuxian.intent.extra.chatroom.groupid", Long.parseLong(mGroupId));
		// Flag 5 opens the last page (sport) with the icon of type 2.
		intent.putExtra("FRAGMENT_FLAG", 5);
		intent.putExtra("type", 2);
		startActivity(intent);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void OnChanged(boolean CheckState) {
		// Converts the switch state into the share flag that commit sends.
		if(CheckState){
			mShare = String.valueOf(1);
		}else{
			mShare = String.valueOf(0);
		}
	}
}
