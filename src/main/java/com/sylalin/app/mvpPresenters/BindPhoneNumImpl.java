/*
 * Presenter for binding an instalment phone number in two steps: getVerificationCode asks the
 * server to send a code to a mobile number, then setInstalmentMobile submits that number with the
 * received captcha. Each method reads the view once, skips the request when it is null, and
 * reports success through its own view callback.
 */
package com.sylalin.app.mvpPresenters;

import com.sylalin.ams.AmsSession;
import com.sylalin.app.mvpView.BindPhoneNumView;
import com.ixnefen.app.sdk.net.callback.MvpArrayCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utannet.ApiClient;

import java.util.List;

public class BindPhoneNumImpl extends AbsPresenters<BindPhoneNumView> {
    public BindPhoneNumImpl(BindPhoneNumView view) {
        super(view);
    }

    @Override
    public void initialized(Object... args) {

    }

    /**
     * 获取验证码
     */
    public void getVerificationCode(String mobile, String optype) {
        final BindPhoneNumView bindPhoneNumView = getView();
        if (bindPhoneNumView != null) {
            // The mobile number and optype are passed through unchanged; this method checks
            // neither.
            ApiClient.post().url(AmsSession.sAmsRequestHost).setRequestMethod("user.sendSmsOfValidate")
                    .addParams("mobile", mobile)
                    .addParams("optype", optype)
                    .build()
                    .execute(new MvpArrayCallBack<String>(String.class, bindPhoneNumView) {
                        // The list of strings in the response is ignored; reaching onSuccess alone
                        // triggers getVerificationCodeSuccess.
                        @Override
                        public void onSuccess(List<String> responseModels) {
                            bindPhoneNumView.getVerificationCodeSuccess();
                        }
                    });
        }
    }


    /**
     * 设置分期手机号
     */
    public void setInstalmentMobile(String mobile,String captcha) {
        final BindPhoneNumView bindPhoneNumView = getView();
        if (bindPhoneNumView != null) {
            // Takes the mobile and captcha as given; nothing here checks that the captcha came
            // from a prior getVerificationCode call.
            ApiClient.post().url(AmsSession.sAmsRequestHost).setRequestMethod("user.setInstalmentMobile")
                    .addParams("mobile", mobile)
                    .addParams("captcha", captcha)
                    .build()
                    .execute(new MvpArrayCallBack<String>(String.class, bindPhoneNumView) {
                        @Override
                        public void onSuccess(List<String> responseModels) {
                            bindPhoneNumView.setInstalmentMobileSuccess();
                            L.d("user.setInstalmentMobile onSuccess()");
                        }

                        // super.onResponse runs first so the base callback's handling of the raw
                        // response is kept; the override only adds a log line after it.
                        @Override
                        public void onResponse(String response) {
                            super.onResponse(response);
                            L.d("user.setInstalmentMobile onResponse()");
                        }
                    });
        }
    }
}
