/*
 * Each method logs through android.util.Log under the tag "utan". String.valueOf turns a null
 * message into the text "null", so a null can be logged.
 */
package com.ixnefen.app.sdk.utancommon.log;

import android.util.Log;

/**
 * SDK log shortcut with one fixed tag, so call sites pass only the message.
 */
public final class L {

    public static final String TAG = "utan";

    private L() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void w(Throwable e) {
        Log.w(TAG, e);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
