/*
 * Reads the current display width in pixels, which changes with rotation.
 */
package com.ixnefen.app.sdk.ui;

import android.content.Context;

/**
 * Screen measures for SDK screens.
 */
public final class UiUtils {

    private UiUtils() {
    }

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
