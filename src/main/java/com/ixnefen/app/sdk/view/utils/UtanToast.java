/*
 * Posting to a Handler on the main looper lets any thread call toastShow. The toast uses the
 * application context from App, so no screen is needed.
 */
package com.ixnefen.app.sdk.view.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixnefen.app.sdk.utancommon.App;

/**
 * SDK toast; posts to the main thread so callbacks of any thread can show one.
 */
public final class UtanToast {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UtanToast() {
    }

    public static void toastShow(final String text) {
        // Null or empty text shows nothing, including an empty string resource.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.getApplication(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void toastShow(int resId) {
        toastShow(App.getApplication().getString(resId));
    }
}
