/*
 * initScreenSize stores the width in pixels in a static field; until it runs, getScreenWidth
 * returns 0.
 */
package com.sylalin.app.imageSeleceUtils.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen size the picker's grid cells are cut from, read once when the picker opens.
 */
public class ScreenUtils {

    private static int sScreenWidth;

    public static void initScreenSize(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Only the width is kept; the picker's cells are derived from it alone.
        sScreenWidth = dm.widthPixels;
    }

    public static int getScreenWidth() {
        return sScreenWidth;
    }
}
