/*
 * Answers questions about the active network through ConnectivityManager, and formats the Wi-Fi IP
 * address from WifiManager. Each call asks the system afresh, so nothing is cached.
 */
package com.sylalin.app.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.ixnefen.app.sdk.utancommon.App;

import java.util.Locale;

/**
 * Network state queries.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * A missing service or no active network both give null. The callers treat null as "no
     * network".
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** True when the active network is Wi-Fi. */
    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // This checks only the type, so a Wi-Fi network that is still connecting also counts.
        // isWifiActive also requires a connection.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** True when the active network is Wi-Fi and connected. */
    public static boolean isWifiActive(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The Wi-Fi IP address as a dotted quad, or "" when there is none. */
    public static String getWifiMacIpAddress() {
        WifiManager wm = (WifiManager) App.getApplication().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return "";
        }
        WifiInfo info = wm.getConnectionInfo();
        if (info == null || info.getIpAddress() == 0) {
            return "";
        }
        int ip = info.getIpAddress();
        // The lowest byte comes first: 0x0101A8C0 gives 192.168.1.1.
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff,
                (ip >> 16) & 0xff, (ip >> 24) & 0xff);
    }
}
