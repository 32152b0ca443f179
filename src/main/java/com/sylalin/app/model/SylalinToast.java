/*
 * Every form ends in toastShow(String), which drops empty text and shows a short toast through the
 * application context. It shows at once on the main thread, or posts to it from any other thread.
 * The resource form looks up its text first, and the error form falls back to the network error
 * text.
 */
package com.sylalin.app.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixnefen.app.sdk.utancommon.App;

import utan.renyuxian.R;

/**
 * App toasts. Request callbacks may run off the main thread, so the toast is always posted to it.
 */
public final class SylalinToast {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private SylalinToast() {
    }

    public static void toastShow(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Showing directly on the main thread avoids a post that would delay the toast by one turn
        // of the message loop.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.getApplication(), text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(App.getApplication(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /** The toast shown through the application, whatever context the caller holds. */
    public static void toastShow(Context context, String text) {
        toastShow(text);
    }

    public static void toastShow(int resId) {
        // The lookup runs on the caller's thread; a resource whose text is empty shows nothing.
        toastShow(App.getApplication().getString(resId));
    }

    /**
     * Shows the server's message of a failed request; without one (null means the request never
     * got an answer) it shows the network error text.
     */
    public static void toastShowOfRequestError(String msg) {
        if (TextUtils.isEmpty(msg)) {
            toastShow(R.string.network_error);
        } else {
            toastShow(msg);
        }
    }
}
