/*
 * Cancels the reconnect alarm by rebuilding the broadcast PendingIntent for the reconnect action
 * in this app's package and, only when one already exists, removing it from AlarmManager and
 * cancelling it.
 */
package com.ixnefen.app.utanim.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * The alarm that wakes the IM with "utan.action_reconnect" (ConnectChangeReceiver hears it).
 */
public class WakeLockUtils {

    public static final String ACTION_RECONNECT = "utan.action_reconnect";

    /**
     * Called on logout, so no alarm wakes the IM of a user who left.
     */
    public static void cancelHeartbeat(Context context) {
        Intent intent = new Intent(ACTION_RECONNECT).setPackage(context.getPackageName());
        // FLAG_NO_CREATE returns an existing matching PendingIntent (same action, package and
        // request code 0) or null, so this call never creates one just to cancel it.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pending != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pending);
            // Cancelling the PendingIntent itself too means a later FLAG_NO_CREATE lookup finds
            // nothing.
            pending.cancel();
        }
    }
}
