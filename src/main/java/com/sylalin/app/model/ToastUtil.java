/*
 * Shows a short toast of a string resource through SylalinToast, from any thread.
 */
package com.sylalin.app.model;

/**
 * Short toast of a string resource; the same toast as {@link SylalinToast}.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(int resId) {
        SylalinToast.toastShow(resId);
    }
}
