/*
 * Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk.auth.sso.SsoHandler), which no registry
 * serves. The Weibo service can't be reached here: a sign-in reports that Weibo is not available.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/** Runs a Weibo sign-in for an activity. */
public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    /** Reports at once that no Weibo client or service is available. */
    public void authorize(WeiboAuthListener listener) {
        // The listener is called before authorize returns; in the SDK the outcome comes later,
        // after the sign-in screens.
        if (listener != null) {
            listener.onWeiboException(new WeiboException("Weibo is not available"));
        }
    }

    /** Hands on an activity result of the sign-in; none is ever pending here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
