/*
 * Handles a password reset by phone for an account. The captcha button checks the number, starts a
 * 60-second countdown on the button through the shared mHandler, and asks the server to send an
 * SMS. Submit checks the inputs and then chains three requests: set the password, log in, and
 * fetch the profile. On the final success it clears local weight data and opens LoginActivity.
 * mPbRefresh stays visible while any of these requests is pending.
 */
package com.sylalin.app.ui.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.utils.StringUtils;
import com.sylalin.db.repository.base.WeightRepository;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import utan.renyuxian.R;

public class FindPwdActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * Countdown length in seconds: the button shows 59 down to 1 before it is re-enabled.
	 */
	public static final int RE_SEND_SMS_WAIT_TIME = 60;

	private Handler mHandler = new Handler();

	private Button mBtnBack;
	private EditText mEtAccount;
	private EditText mEtCaptcha;
	private EditText mEtPassword;
	private TextView mTopTitle;
	private Button mBtnCaptcha;
	private Button mBtnSubmit;

	private SmoothProgressBar mPbRefresh;
	/**
	 * Holds the running countdown so that a failed SMS send can cancel it through resetSendSMS.
	 */
	private Count mCount;

	private String mAccount;
	private String mCaptcha;
	private String mPasswrod;
	private String mNickName;

	private ImageButton mBtnClear;
	
	private String mFindMobileNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		initView();
	}

	private void initView() {

		mEtAccount = (EditText) findViewById(R.id.et_account);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mBtnSubmit.setOnClickListener(this);
		mPbRefresh = (SmoothProgressBar) findViewById(R.id.pb_anima);
		
		// Optional extra that pre-fills the account field with a known mobile number.
		mFindMobileNumber=getIntent().getStringExtra(
				"com.sylalin.app.intent.extra.find.mobile.number");
		if (!TextUtils.isEmpty(mFindMobileNumber)) {
			mEtAccount.setText(mFindMobileNumber);
		}

		mTopTitle = (TextView) findViewById(R.id.tv_top_bar_title);
		mTopTitle.setText(getString(R.string.title_find_pwd));
		mEtCaptcha = (EditText) findViewById(R.id.et_captcha);
		mEtPassword = (EditText) findViewById(R.id.reg_et_pwd);
		mBtnCaptcha = (Button) findViewById(R.id.btn_captcha);
		mBtnCaptcha.setOnClickListener(this);

		mBtnBack = (Button) findViewById(R.id.btn_left);
		mBtnBack.setOnClickListener(this);

		mBtnClear = (ImageButton) findViewById(R.id.btn_clear);
		mBtnClear.setOnClickListener(this);

	}

	private void UserSendSmsOfRegisterRequest(String mobile) {
		mPbRefresh.setVisibility(View.VISIBLE);
		PsAuthenServiceL.GetPsUserSendSmsOfRegisterRequest(mobile, "findpwd",
				new RequestListener() {

					@Override
					public void onResult(int isSuccess, Object data) {
						mPbRefresh.setVisibility(View.GONE);

						if (isSuccess == RequestListener.REQUEST_SUCCESS) {
							SylalinToast
									.toastShow(getString(R.string.send_sms_success_hit));
						} else {
							// On failure the button is re-enabled at once so the user can retry,
							// and data is shown as the error text.
							resetSendSMS(mCount);
							SylalinToast.toastShow((String) data);
						}

					}
				});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;

		case R.id.btn_submit:
			if (checkSetPwdInput()) {
				UserSetPwdRequest(mEtAccount.getText().toString(), mEtPassword
						.getText().toString(), mEtCaptcha.getText().toString());
			}
			break;

		case R.id.btn_clear:

			mEtAccount.setText("");
			break;

		case R.id.btn_captcha:
			// The countdown starts before the SMS request is sent, so the button is disabled even
			// while the request is in flight.
			if (checkMobileInput()) {
				request();
			}
			break;

		default:
			break;
		}
	}

	private Boolean checkMobileInput() {
		Boolean valid = true;

		if (!StringUtils.isMobileNumber(mEtAccount.getText().toString().trim())) {
			SylalinToast.toastShow(R.string.check_your_account);
			valid = false;
		}

		return valid;
	}

	private void request() {
		// A fresh Count starts from the full wait time; its first tick runs on the handler right
		// after this call.
		mCount = new Count();
		mHandler.post(mCount);
		UserSendSmsOfRegisterRequest(mEtAccount.getText().toString().trim());
	}

	class Count implements Runnable {

		int cd = RE_SEND_SMS_WAIT_TIME;

		@Override
		public void run() {

			// Trace: cd starts at 60; each tick decrements and shows the value, giving 59, 58 … 1.
			// The tick that finds cd equal to 1 resets the button instead of rescheduling.
			if (cd > 1) {
				cd--;
				mBtnCaptcha.setTextColor(Color.GRAY);
				mBtnCaptcha.setEnabled(false);
				mBtnCaptcha
						.setText(String
								.format(getString(R.string.receive_message_captcha_next),
										cd));
				// Reschedules itself once a second until cd reaches 1.
				mHandler.postDelayed(this, 1000);
			} else {

				resetSendSMS(this);
			}
		}

	}

	/**
	 * Checks run in order and only the first failure is toasted. The captcha must be exactly 6
	 * characters and the password at least 6, so "12345" as a captcha fails.
	 */
	private Boolean checkSetPwdInput() {

		Boolean isVaild = true;

		if (!StringUtils.isMobileNumber(mEtAccount.getText().toString().trim())) {
			SylalinToast.toastShow(R.string.check_your_account);
			isVaild = false;
		} else if (mEtCaptcha.getText().toString().length() != 6) {
			SylalinToast.toastShow(R.string.check_your_captcha);
			isVaild = false;
		} else if (mEtPassword.getText().toString().length() < 6) {
			SylalinToast.toastShow(R.string.check_your_password);
			isVaild = false;
		}

		return isVaild;
	}

	/**
	 * Starts the chain set password, login, profile. The progress bar is hidden when a step fails
	 * with a message or when the profile result arrives.
	 */
	private void UserSetPwdRequest(final String mobile, final String pwd,
			String captcha) {
		mPbRefresh.setVisibility(View.VISIBLE);
		PsAuthenServiceL.PostPsUserSetPwdRequest(mobile, pwd, captcha,
				new RequestListener() {

					@Override
					public void onResult(int isSuccess, Object data) {
						if (data != null) {
							if (isSuccess == RequestListener.REQUEST_SUCCESS) {
								// On success the payload is the user id, which is carried through
								// login to the profile request.
								final String userId = (String) data;
								login(mobile, pwd, userId);
							} else {
								SylalinToast.toastShow((String) data);
								mPbRefresh.setVisibility(View.GONE);
							}
						}
					}
				});
	}

	private void login(final String mobile, final String pwd,
			final String userId) {
		PsAuthenServiceL.Login(mobile, pwd, new RequestListener() {
			@Override
			public void onResult(int isSuccess, Object data) {
				if (data != null) {
					if (isSuccess == RequestListener.REQUEST_SUCCESS) {
						getProfileRequest(userId);
					} else {
						mPbRefresh.setVisibility(View.GONE);
						SylalinToast.toastShow((String) data);

					}

				}
			}
		});
	}

	private void getProfileRequest(String userid) {
		PsAuthenServiceL.getUserProfile(userid, new RequestListener() {
			@Override
			public void onResult(int isSuccess, Object data) {
				mPbRefresh.setVisibility(View.GONE);
				if (data != null) {
					if (isSuccess == RequestListener.REQUEST_SUCCESS) {
						// Resets the weight sync flag and empties the local weight records before
						// returning to the login screen.
						PsPushUserData.setIsSynchronizeWeightData(false);
						WeightRepository.clearWeight();
						Intent intent = new Intent(FindPwdActivity.this,
								LoginActivity.class);
						SylalinApplication.getInstance().closeActivity();
						startActivity(intent);

					} else {
						SylalinToast.toastShow((String) data);
					}

				}
			}
		});
	}

	/**
	 * Restores the default label, enabled state and black text, and removes any pending tick of
	 * countTask so the countdown stops.
	 */
	private void resetSendSMS(Runnable countTask) {

		mBtnCaptcha.setText(R.string.receive_message_captcha);
		mBtnCaptcha.setEnabled(true);
		mBtnCaptcha.setTextColor(Color.BLACK);
		mHandler.removeCallbacks(countTask);
	}
}
