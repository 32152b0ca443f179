/*
 * Runs phone-number registration. The captcha button sends a registration SMS while a countdown
 * disables it. The submit button validates the form and then chains three server calls: register,
 * login and profile fetch. A successful register returns the user id, which is passed through
 * login and then the profile fetch. Only after the profile arrives are local weight data cleared,
 * the other activities closed and the per-user database opened; then the Loft screen starts and
 * this one finishes. Each failing step hides the progress bar and loading dialog and shows the
 * server's message or a network-error text.
 */
package com.sylalin.app.ui.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.tab.Loft;
import com.sylalin.app.utils.StringUtils;
import com.sylalin.db.repository.base.WeightRepository;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import utan.renyuxian.R;

public class RegisterActivity extends BaseFragmentActivity implements View.OnClickListener{
	/**
	 * Length of the resend countdown in seconds; each Count starts from this value.
	 */
	public static final int RE_SEND_SMS_WAIT_TIME = 60;
	/**
	 * Built along with the activity on the main thread, so the countdown ticks and the SMS-failure
	 * reset posted here run on that thread.
	 */
	private Handler mHandler = new Handler();
	private EditText mEtAccount;
	private EditText mEtCaptcha;
	private EditText mEtPassword;
	private Button mBtnSubmit;
	private Button mBtnCaptcha;
	private Button mBtnBack;
	private SmoothProgressBar mPbRefresh;
	private ImageButton mBtnClear;
	private String mAccount;
	private String mNickName;
	private String mPasswrod;
	private String mCaptcha;
	/**
	 * The countdown now running, kept so the SMS failure callback can remove its pending ticks.
	 */
	private Count mCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
	}
	
	private void initView() {
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mEtAccount = (EditText) findViewById(R.id.et_account);
		mBtnSubmit.setOnClickListener(this);
		mEtCaptcha = (EditText) findViewById(R.id.et_captcha);
		mEtPassword = (EditText) findViewById(R.id.reg_et_pwd);
		mBtnCaptcha = (Button) findViewById(R.id.btn_captcha);
		mBtnCaptcha.setOnClickListener(this);
		mBtnClear = (ImageButton) findViewById(R.id.btn_clear);
		mBtnClear.setOnClickListener(this);
		mBtnBack = (Button)findViewById(R.id.btn_left);
		mBtnBack.setOnClickListener(this);
		mPbRefresh = (SmoothProgressBar) findViewById(R.id.pb_anima);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_submit:
			if (checkAll()) {
				mAccount = mEtAccount.getText().toString().trim();
				// Default nickname: the last four characters of the account go into the
				// register_nickname format, so 13800001234 gives 1234. This runs only after
				// checkAll has accepted the account.
				mNickName = String.format(getResources().getString(R.string.register_nickname),mAccount.substring(mAccount.length() - 4, mAccount.length()));
				mPasswrod = mEtPassword.getText().toString();
				mCaptcha = mEtCaptcha.getText().toString();
				registerRequest(mAccount, mNickName, mPasswrod, mCaptcha);
			}
			break;
		case R.id.btn_clear:
			mEtAccount.setText("");
			break;
		case R.id.btn_captcha:
			if (checkMobileInput()) {
				request();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checks account, captcha and password in that order. The first failing check shows its toast
	 * and returns false, so one tap shows at most one message.
	 */
	private Boolean checkAll() {
		if (!StringUtils.isMobileNumber(mEtAccount.getText().toString().trim())) {
			SylalinToast.toastShow(R.string.check_your_account);
			return false;
		} else if ("".equals(mEtCaptcha.getText().toString()) && mEtCaptcha.getText().toString().length() < 6 ) {
			SylalinToast.toastShow(R.string.check_your_captcha);
			return false;
		} else if (mEtPassword.getText().toString().length() < 6) {
			SylalinToast.toastShow(R.string.check_your_password);
			return false;
		}
		return true;
	}
	
	private Boolean checkMobileInput() {
		if (!StringUtils.isMobileNumber(mEtAccount.getText().toString().trim())) {
			SylalinToast.toastShow(R.string.check_your_account);
			return false;
		}
		return true;
	}

	/**
	 * mobile and pwd are final because the success callback reuses them to log in as the new
	 * account. The progress bar and loading dialog stay up across the register, login and profile
	 * calls, and only a failure or the profile callback hides them.
	 */
	private void registerRequest(final String mobile, String realname, final String pwd, String captcha) {
		mPbRefresh.setVisibility(View.VISIBLE);
		showLoading();
		PsAuthenServiceL.PostPsUserRegisterRequest(mobile, realname, pwd, captcha, new RequestListener() {
			
			@Override
			public void onResult(int isSuccess, Object data) {
				if (isSuccess == RequestListener.REQUEST_SUCCESS) {
					// On success the data is the new user id as a String; it is needed later for
					// the profile request and the database setup.
					final String userId = (String) data;
					login(mobile,pwd, userId);
				} else {
					dismissLoading();
					mPbRefresh.setVisibility(View.GONE);
					data = data == null ? getResources().getString(R.string.network_error) : (String)data ;
					SylalinToast.toastShow((String)data);
				}
			}
		});
	}
	
	private void login(String mobile, String pwd, final String userId) {
		PsAuthenServiceL.Login(mobile, pwd, new RequestListener() {
			
			@Override
			public void onResult(int isSuccess, Object data) {
				// A successful login result with null data does nothing, so the loading indicator
				// stays visible.
				if (data != null || isSuccess != RequestListener.REQUEST_SUCCESS) {
					if (isSuccess == RequestListener.REQUEST_SUCCESS) {
						getProfileRequest(userId);
					} else {
						dismissLoading();
						mPbRefresh.setVisibility(View.GONE);
						data = data == null ? getResources().getString(R.string.network_error) : (String)data ;
						SylalinToast.toastShow((String)data);
					}
				}
			}
		});
	}
	
	
	private void getProfileRequest(final String userid) {
		PsAuthenServiceL.getUserProfile(userid, new RequestListener() {

			@Override
			public void onResult(int isSuccess, Object data) {
				// The progress bar and loading dialog are dismissed first, whatever the outcome,
				// because this is the last call in the chain.
				mPbRefresh.setVisibility(View.GONE);
				dismissLoading();
				if (data != null) {
					if (isSuccess == RequestListener.REQUEST_SUCCESS) {
						// In this order: weight sync is switched off, stored weights are cleared
						// and old activities closed, then setupDatabase opens the new user's
						// database, and only then does Loft start.
						PsPushUserData.setIsSynchronizeWeightData(false);
						WeightRepository.clearWeight();
						SylalinApplication.getInstance().closeActivity();
						SylalinApplication.getInstance().setupDatabase(userid);
						Intent intent = new Intent(RegisterActivity.this, Loft.class);
						startActivity(intent);
						finish();
						
					} else {
						data = data == null ? getResources().getString(R.string.network_error) : (String)data ;
						SylalinToast.toastShow((String)data);
					}
				}
			}
		});
	}
	
	/**
	 * Countdown tick. The first run is posted at once; it lowers cd from 60 to 59, shows 59 and
	 * reposts itself every second. The button shows 59 down to 1, and the run that finds cd at 1
	 * re-enables it instead. Each request makes a new Count, so cd starts at 60 again.
	 */
	class Count implements Runnable {
		int cd = RE_SEND_SMS_WAIT_TIME;
		@Override
		public void run() {
			if (cd > 1) {
				cd--;
				mBtnCaptcha.setTextColor(Color.GRAY);
				mBtnCaptcha.setEnabled(false);
				mBtnCaptcha.setText(String.format(getString(R.string.receive_message_captcha_next), cd));
				mHandler.postDelayed(this, 1000);
			} else {
				resetSendSMS(this);
			}
		}
	}
	
	
	/**
	 * The countdown is posted before the SMS call, so the button is disabled while the request is
	 * in flight.
	 */
	private void request() {
		mCount = new Count();
		mHandler.post(mCount);
		UserSendSmsOfRegisterRequest(mEtAccount.getText().toString());
	}
	
	private void UserSendSmsOfRegisterRequest(String mobile) {
		mPbRefresh.setVisibility(View.VISIBLE);
		showLoading();
		PsAuthenServiceL.GetPsUserSendSmsOfRegisterRequest(mobile, "register", new RequestListener() {
			
			@Override
			public void onResult(int isSuccess, Object data) {
				mPbRefresh.setVisibility(View.GONE);
				dismissLoading();
				if (isSuccess == RequestListener.REQUEST_SUCCESS) {
					SylalinToast.toastShow(getString(R.string.send_sms_success_hit));
				} else {
					// After the failure toast, the reset goes through mHandler and removes the
					// pending ticks of mCount, so the user can ask for a new code at once.
					SylalinToast.toastShow((String)data);
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							resetSendSMS(mCount);
						}
					});
				}
			}
		});
	}
	
	/**
	 * Restores the button's idle text, color and enabled state, and removes r's pending posts from
	 * mHandler, which stops that countdown.
	 */
	private void resetSendSMS(Runnable r){
		mBtnCaptcha.setText(R.string.receive_message_captcha);
		mBtnCaptcha.setEnabled(true);
		mBtnCaptcha.setTextColor(Color.BLACK);
		mHandler.removeCallbacks(r);
	}
}
