/*
 * Acts as the view of a presenter. Clicks validate the typed number and start one of two presenter
 * calls, each after showing a loading indicator. Every presenter callback, success or failure,
 * dismisses that indicator again. Asking for a code and binding are independent calls, and the
 * bind sends whatever code the user typed. On a successful bind, the number is read again from its
 * field and passed to JumpHelper.resultPayBaseFragmentActivity.
 */
package com.sylalin.app.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.mvpPresenters.BindPhoneNumImpl;
import com.sylalin.app.mvpView.BindPhoneNumView;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.utils.StringUtils;
import com.ixnefen.renyuxian.common.JumpHelper;

import utan.renyuxian.R;

/**
 * Binds the mobile number that instalment payment needs: an SMS code is sent to the number and
 * the number is bound with it; the bound number goes back to the paying screen as its result.
 */
public class BindPhoneNumActivity extends BaseFragmentActivity implements BindPhoneNumView,
        View.OnClickListener {

    /** The kind of SMS code asked for: one that proves the number for binding. */
    private static final String OPTYPE_BIND = "bind";

    private EditText mEtMobile;
    private EditText mEtCaptcha;
    private BindPhoneNumImpl mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_num);
        mEtMobile = (EditText) findViewById(R.id.et_bind_mobile);
        mEtCaptcha = (EditText) findViewById(R.id.et_bind_captcha);
        ((Button) findViewById(R.id.btn_bind_captcha)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_bind_submit)).setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
        mPresenter = new BindPhoneNumImpl(this);
    }

    @Override
    public void onClick(View v) {
        // Read once before the switch because both the code button and the submit button need the
        // trimmed number; the back button ignores it.
        String mobile = mEtMobile.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_bind_captcha:
                // An invalid number shows a toast inside checkMobile, and nothing is sent.
                if (checkMobile(mobile)) {
                    showLoading();
                    mPresenter.getVerificationCode(mobile, OPTYPE_BIND);
                }
                break;
            case R.id.btn_bind_submit:
                String captcha = mEtCaptcha.getText().toString().trim();
                if (checkMobile(mobile)) {
                    // Only an empty code is refused here; any other text goes to the presenter as
                    // typed.
                    if (captcha.length() == 0) {
                        SylalinToast.toastShow(R.string.check_your_captcha);
                    } else {
                        showLoading();
                        mPresenter.setInstalmentMobile(mobile, captcha);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns whether the text passes StringUtils.isMobileNumber. On false it has already shown
     * the toast, so callers only need to stop.
     */
    private boolean checkMobile(String mobile) {
        if (!StringUtils.isMobileNumber(mobile)) {
            SylalinToast.toastShow(R.string.check_your_account);
            return false;
        }
        return true;
    }

    @Override
    public void getVerificationCodeSuccess() {
        dismissLoading();
        SylalinToast.toastShow(getString(R.string.send_sms_success_hit));
    }

    @Override
    public void setInstalmentMobileSuccess() {
        dismissLoading();
        // The number is taken from the field at reply time, not from the request that was sent.
        new JumpHelper().resultPayBaseFragmentActivity(this,
                mEtMobile.getText().toString().trim());
    }

    /**
     * The presenter's message is dropped, and the plain loading indicator is shown instead.
     */
    @Override
    public void showLoading(String msg) {
        showLoading();
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    /**
     * Both error kinds clear the indicator and show the presenter's message as a toast.
     */
    @Override
    public void showError(String msg) {
        dismissLoading();
        SylalinToast.toastShow(msg);
    }

    @Override
    public void showException(String msg) {
        dismissLoading();
        SylalinToast.toastShow(msg);
    }

    @Override
    public void showNetError() {
        dismissLoading();
        SylalinToast.toastShow(R.string.network_error);
    }
}
