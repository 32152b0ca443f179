/*
 * Two small system helpers: one searches the installed packages and one puts text on the
 * clipboard.
 */
package com.sylalin.app.utils.system;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * Installed-app checks and the clipboard.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** True when an installed package's name contains the given text (e.g. "com.weibo"). */
    public static boolean hasPackageName(Context context, String packageName) {
        // The list is fetched on each call, and flags 0 ask for no extra package details.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            // This matches by substring, so "com.weibo" also matches any longer name that contains
            // it.
            if (info.packageName.contains(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static void copyToClipboard(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's label is "text", and the clip replaces whatever was on the clipboard.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
