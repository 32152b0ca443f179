/*
 * Receives the answer to a sign-in request, passes its code to the listener that
 * CustomLoginFragment holds in a static field, and then closes. That listener has to be set before
 * the answer arrives, or the code is dropped.
 */
package utan.renyuxian.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.sylalin.app.ui.account.loginfragment.CustomLoginFragment;

/**
 * The screen the WeChat app opens, by this fixed name, when it answers a sign-in request. It
 * hands the sign-in code to the login page that asked for it and closes. The WeChat stand-in
 * never signs anyone in, so nothing opens it here.
 */
public class WXEntryActivity extends Activity {

    /** Where WeChat puts the sign-in code of its answer. */
    private static final String EXTRA_AUTH_CODE = "_wxapi_sendauth_resp_token";

    /** A login page that turns the WeChat sign-in code into an access token. */
    public interface GetAccessTokenListener {
        void onResult(String code);
    }

    /** A screen that waits for the WeChat sign-in code. */
    public interface WechatCodeListener {
        void onWechatCodeReceived(String wechatCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = getIntent().getStringExtra(EXTRA_AUTH_CODE);
        // A missing or empty code, or no waiting listener, is ignored without any error.
        if (!TextUtils.isEmpty(code) && CustomLoginFragment.accessTokenListener != null) {
            CustomLoginFragment.accessTokenListener.onResult(code);
        }
        // The activity always finishes, whether or not the code was passed on, so it never stays
        // open on top of the login page.
        finish();
    }
}
