/*
 * Turns a connectivity, unlock or reconnect broadcast into a reconnect attempt. It returns at once
 * when no token is held or the IM already reports CONNECTED. Otherwise it asks UtanIM to
 * reconnect, and only when the active network reports itself connected.
 */
package com.ixnefen.app.utanim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.utanim.callback.ConnectionStatusListener.ConnectionStatus;

/**
 * Registered by UtanIM for network changes, the screen being unlocked and "utan.action_reconnect":
 * when the network is up, a user has logged in and the IM is not connected, it asks UtanIM to
 * reconnect. NativeClient's own timer reconnects a dropped socket as well.
 */
public class ConnectChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        UtanIM im = UtanIM.getInstance();
        // The token and status are checked first, so broadcasts that arrive while signed out or
        // already connected never reach the connectivity service.
        if (TextUtils.isEmpty(im.getToken())
                || im.getCurrentConnectionStatus() == ConnectionStatus.CONNECTED) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network counts as offline, and the broadcast
        // is then ignored.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            L.d("网络可用，重新连接 " + intent.getAction());
            // A null callback is passed, so nothing hears how this reconnect turns out.
            im.reconnect(null);
        }
    }
}
