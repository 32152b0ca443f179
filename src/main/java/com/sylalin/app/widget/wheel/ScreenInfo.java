/*
 * Reads the display metrics from the activity's resources once, at construction, and reports the
 * screen height from them in pixels.
 */
package com.sylalin.app.widget.wheel;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The size of the screen an activity runs on, which the wheels use to size their digits.
 */
public class ScreenInfo {
    private final DisplayMetrics mMetrics;

    public ScreenInfo(Activity activity) {
        mMetrics = activity.getResources().getDisplayMetrics();
    }

    /** The screen height in pixels. */
    public int getHeight() {
        return mMetrics.heightPixels;
    }
}
