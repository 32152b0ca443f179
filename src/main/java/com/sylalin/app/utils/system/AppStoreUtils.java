/*
 * Builds the market intent for this app's own package name. The caller starts it.
 */
package com.sylalin.app.utils.system;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's page in the device's app market, where the user can rate it.
 */
public final class AppStoreUtils {

    private AppStoreUtils() {
    }

    public static Intent getAppStoreLink(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK lets the intent be started from a context that isn't an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
