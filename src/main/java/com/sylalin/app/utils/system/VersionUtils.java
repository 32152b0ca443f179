/*
 * Reads version and channel strings from the package manager, falling back to the values compiled
 * into BuildConfig. It also turns version names into integers by dropping the dots, so an
 * installed version and a downloaded APK can be compared.
 */
package com.sylalin.app.utils.system;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import utan.renyuxian.BuildConfig;

/**
 * App and APK versions.
 */
public final class VersionUtils {

    private VersionUtils() {
    }

    /** The installed version name (for example "2.6.1.0.1"). */
    public static String getVersion(Context context) {
        try {
            // Flags 0 are enough, since only versionName is read.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                return info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // falls back to the build's own version below
        }
        // Reached when the package can't be found or has no version name.
        return BuildConfig.VERSION_NAME;
    }

    /**
     * The release channel: the manifest's UMENG_CHANNEL meta-data when present, else the build
     * flavour.
     */
    public static String getUmengVersion(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                // metaData.get returns an Object, so String.valueOf also turns a value that isn't
                // a string into text.
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // falls back to the flavour below
        }
        return BuildConfig.FLAVOR;
    }

    /**
     * The version of a downloaded APK as its version name without dots (2.6.1.0.1 gives 26101),
     * comparable with {@link #getRemovedDotVersion}; -1 when the file is no readable APK.
     */
    public static int getVersionName(String apkPath, Context context) {
        // This reads the version from the APK file without installing it, and gives null when the
        // file isn't an APK.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if (info == null || info.versionName == null) {
            return -1;
        }
        try {
            // A name with letters, such as "2.6-beta", fails to parse and gives -1. Numbers are
            // compared only as joined digits, so 2.10 gives 210 and 2.9 gives 29.
            return Integer.parseInt(getRemovedDotVersion(info.versionName));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** "2.6.1.0.1" gives "26101". */
    public static String getRemovedDotVersion(String version) {
        // A null version gives "", which the parse above turns into -1.
        return version == null ? "" : version.replace(".", "");
    }
}
