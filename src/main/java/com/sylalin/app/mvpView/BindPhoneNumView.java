/*
 * View contract with two success callbacks that carry no data, so the view only learns that a step
 * finished.
 */
package com.sylalin.app.mvpView;

import com.ixnefen.app.sdk.view.BaseView;

public interface BindPhoneNumView extends BaseView {
    //获取验证码
    void getVerificationCodeSuccess();
    //绑定手机号
    void setInstalmentMobileSuccess();
}
