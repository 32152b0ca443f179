/*
 * Queries Android system services for the network type, ringer mode, installed share targets and
 * the newest image in the media store. getSystemInfo and checkHasPackage reach the system through
 * the SylalinApplication singleton, while the other methods use the Context or Activity passed in.
 * Nothing is cached, so each call reflects the current device state.
 */
package com.sylalin.app.utils.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.utils.network.NetworkUtils;

import java.util.List;

/**
 * 设备工具类
 * 
 */
public class DeviceUtils {

    /**
     * 获取当前系统的相关信息
     * @return
     */
    public static String getSystemInfo() {
        // The result always starts with "android;". A mobile network appends a fixed label, WiFi
        // appends whatever NetworkUtils.getWifiMacIpAddress returns, and no active network or any
        // other type appends nothing.
        String operatorName = "android;";

        ConnectivityManager connMgr = (ConnectivityManager) SylalinApplication
                .getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(operatorName);
        if (networkInfo != null) {
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                sBuilder.append("移动网络");
            } else if (nType == ConnectivityManager.TYPE_WIFI) {
                sBuilder.append(NetworkUtils.getWifiMacIpAddress());
            }
        }
        return sBuilder.toString();
    }

    /**
     * True for any connected network that is not WiFi, so mobile data, Ethernet and other types
     * all count.
     */
    public static boolean isGprs(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() != ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Only RINGER_MODE_NORMAL counts; silent and vibrate both return false.
     */
    public static boolean isSystemRinger(Context context) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return manager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    /**
     * Searches activities that accept a plain-text ACTION_SEND; the test is a substring match, so
     * "com.foo" also matches a package named "com.foo.bar".
     */
    public static boolean checkHasPackage(String packageName) {

        boolean isShared = false;

        final Intent mIntent = new Intent(Intent.ACTION_SEND);
        mIntent.setType("text/plain");
        final List<ResolveInfo> resInfo = SylalinApplication.getApplication().getPackageManager()
                .queryIntentActivities(mIntent, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                if (info.activityInfo.packageName.contains(packageName)) {
                    isShared = true;
                    break;
                }
            }
        }

        return isShared;
    }

    /**
     * Reads every external image ordered by DATE_TAKEN descending and returns the path of the
     * first row, or null when there are no images.
     */
    public static String getLatestCameraPicture(Activity activity) {
        String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.MIME_TYPE
        };
        final Cursor cursor = activity.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
                        null, MediaStore.Images.Media.DATE_TAKEN + " DESC");

        String imageLocation = null;
        if (cursor.moveToFirst()) {
            // Index 1 is DATA in the projection above, so reordering the projection changes which
            // column is returned.
            imageLocation = cursor.getString(1);
        }
        cursor.close();
        return imageLocation;
    }
}
