/*
 * Stand-in for the QQ SDK (com.tencent.tauth.Tencent), which no registry serves. QQ can't be
 * reached here: a sign-in reports that QQ is not available.
 */
package com.tencent.tauth;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/** Runs a QQ sign-in. */
public class Tencent {

    /** Reported when neither the QQ app nor the QQ service is available. */
    private static final int ERROR_UNAVAILABLE = -1;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Reports at once that QQ is not available. */
    public void login(Fragment fragment, String scope, IUiListener listener) {
        if (listener != null) {
            // The error arrives before login returns; the SDK reports through the listener later,
            // after the QQ screens.
            listener.onError(new UiError(ERROR_UNAVAILABLE, "QQ is not available", null));
        }
    }

    /** Hands on an activity result of the sign-in; none is ever pending here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
