/*
 * Small numeric helpers: a bounded random number for local message ids, and dp/sp to pixel
 * conversion from the application's display metrics.
 */
package com.sylalin.app.utils.system;

import com.ixnefen.app.sdk.utancommon.App;

import java.util.Random;

/**
 * Unit conversion and the random part of locally made message ids.
 */
public final class SystemUtils {

    private static final Random RANDOM = new Random();

    private SystemUtils() {
    }

    /** 1 to 10000, added to a group's last message id to make a local message id. */
    public static int getRandomNum() {
        // nextInt(10000) gives 0 to 9999, and adding 1 makes 1 to 10000, so the result is never 0.
        return RANDOM.nextInt(10000) + 1;
    }

    public static int dip2px(float dp) {
        float density = App.getApplication().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int sp2px(float sp) {
        // sp uses scaledDensity, which also follows the user's font size setting, so text sizes
        // grow with it.
        float scale = App.getApplication().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }
}
