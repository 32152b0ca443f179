/*
 * Posts notifications that open an activity when tapped. Each public method builds its own launch
 * intent, then goes through a short private overload. That overload supplies the current time,
 * auto-cancel, a fixed vibration pattern and maximum priority to the full builder. Every
 * notification uses the same id, so a new one replaces the one already showing.
 */
package com.sylalin.app.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.sylalin.app.SylalinApplication;

public class NotificationUtils {

	private static final int NOTIFICATION_GROUP_MESSAGE = 0;
	/**
	 * Android reads the pattern as alternating off and on times: wait 1000 ms, vibrate 100 ms,
	 * pause 100 ms, vibrate 100 ms.
	 */
	private static final long[] VIBRATE_PATTERN_DEFAULT = { 1000, 100, 100, 100 };

	public static void sendSystemMessageNotify(Context context, int smallIcon, String title, String content,
			Class activity, NotificationManager notificationManager) {
		Intent notifyIntent = new Intent(context, activity);
		// The extra tells the opened activity where to go. The request code and flags are both
		// zero.
		notifyIntent.putExtra("notifyJumpToActivity", "messageCenter");
		PendingIntent appIntent = PendingIntent.getActivity(context, 0, notifyIntent, 0);
		sendCustomNotify(context, smallIcon, title, content, appIntent, null, notificationManager);
	}

	public static void sendSnsMessageNotify(Context context, int smallIcon, String title, String content, Uri uri,
			Class activity, NotificationManager notificationManager) {
		Intent notifyIntent = new Intent(context, activity);
		notifyIntent.putExtra("notifyJumpToFragment", "messageCenter");
		notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Replaces the activity class passed in with the application's current activity, so the
		// class argument only seeds the intent.
		notifyIntent.setComponent(new ComponentName(context.getPackageName(), SylalinApplication.getInstance()
				.getActivity().getLocalClassName()));
		// Together with the launcher category, these flags make the tap act like launching the app
		// from the home screen.
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent appIntent = PendingIntent.getActivity(context, 0, notifyIntent, 0);
		sendCustomNotify(context, smallIcon, title, content, appIntent, uri, notificationManager);
	}

	private static void sendCustomNotify(Context context, int smallIcon, String title, String content,
			PendingIntent contentIntent, Uri uri, NotificationManager notificationManager) {
		sendCustomNotify(context, smallIcon, title, content, contentIntent, System.currentTimeMillis(), true,
				VIBRATE_PATTERN_DEFAULT, uri, notificationManager, Notification.PRIORITY_MAX);
	}

	private static void sendCustomNotify(Context context, int smallIcon, String title, String content,
			PendingIntent contentIntent, long when, boolean autoCancel, long[] vibrate, Uri uri,
			NotificationManager notificationManager, int priority) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		Notification notification = builder
				.setSmallIcon(smallIcon)
				.setLargeIcon(
						BitmapFactory.decodeResource(SylalinApplication.getInstance().getResources(), smallIcon))
				.setContentTitle(title).setContentText(content).setContentIntent(contentIntent).setWhen(when)
				.setAutoCancel(autoCancel).setVibrate(vibrate).setSound(uri).setPriority(priority).build();

		// Id 0 is reused for every call, so only the latest notification is shown.
		notificationManager.notify(NOTIFICATION_GROUP_MESSAGE, notification);
	}
}
