/*
 * isAppRunning asks ActivityManager for the running processes and compares each process name with
 * the package name.
 */
package com.ixnefen.app.sdk.utancommon.system;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * System queries of the SDK.
 */
public final class SystemUtils {

    private SystemUtils() {
    }

    /** True when a process of the given package is running. */
    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // The list can be null when nothing is reported; that counts as not running.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only an exact name matches, so a package running only in a process such as
            // package:remote is not found.
            if (info.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
