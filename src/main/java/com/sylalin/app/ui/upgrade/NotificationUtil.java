/*
 * Builds and posts the upgrade-progress notification from a custom RemoteViews layout. It always
 * uses the same id, so each call replaces the notification already shown. The singleton holds no
 * state of its own; the NotificationManager is cached in a static field from the Context passed to
 * the first call. showNotify picks what the layout shows from statu, and picks from enforce
 * whether tapping opens the saved APK through getDefalutIntent.
 */
package com.sylalin.app.ui.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.sylalin.app.utils.file.FileUtils;

import utan.renyuxian.R;

public class NotificationUtil {

    /**
     * Fixed id shared by every post, so there is at most one upgrade notification at a time.
     */
    public final static int NOTIFICATION_ID = 200;

    private static NotificationManager mNotificationManager;

    private static NotificationUtil instance = null;

    /**
     * Created lazily on the first call, with no locking.
     */
    public static NotificationUtil getInstance() {
        if (instance == null) {
            instance = new NotificationUtil();
        }
        return instance;
    }

    // 显示通知信息
    public void showNotify(Context context, String updateText, int progress, long totalSize, int enforce, int statu) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        // A fresh RemoteViews is built on every call, so visibility hidden by statu -1 does not
        // carry over to later calls.
        RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notice_upgrade_version_layout);
        mRemoteViews.setTextViewText(R.id.upgrade_textview, updateText);
        // For statu 1 and 2 the layout shows the same thing: the percent text, a bar out of 100
        // and the formatted total size. For 0 it shows an empty percent and an empty bar. For -1
        // it hides both and puts the reload text in the size slot. Any other value leaves the
        // layout's defaults.
        switch (statu) {
        case 1:
            mRemoteViews.setTextViewText(R.id.upgrade_percent_textview, progress + "%");
            mRemoteViews.setProgressBar(R.id.upgrade_progressbar, 100, progress, false);
            mRemoteViews.setTextViewText(R.id.upgrade_size_textview, FileUtils.formatFileSize(totalSize));
            break;
        case 2:
            mRemoteViews.setTextViewText(R.id.upgrade_percent_textview, progress + "%");
            mRemoteViews.setProgressBar(R.id.upgrade_progressbar, 100, progress, false);
            mRemoteViews.setTextViewText(R.id.upgrade_size_textview, FileUtils.formatFileSize(totalSize));
            break;
        case 0:
            mRemoteViews.setTextViewText(R.id.upgrade_percent_textview, "");
            mRemoteViews.setProgressBar(R.id.upgrade_progressbar, 100, 0, false);
            mRemoteViews.setTextViewText(R.id.upgrade_size_textview, FileUtils.formatFileSize(totalSize));
            break;
        case -1:
            mRemoteViews.setViewVisibility(R.id.upgrade_percent_textview, View.GONE);
            mRemoteViews.setViewVisibility(R.id.upgrade_progressbar, View.GONE);
            mRemoteViews.setTextViewText(R.id.upgrade_size_textview, context.getText(R.string.upgrade_notificatioin_reload));
            break;
        }

        // With enforce 0, tapping the notification opens the downloaded APK in the installer. With
        // enforce 1 there is no tap action. Any other value skips both builder setups.
        switch (enforce) {
        case 0:
            mBuilder.setContent(mRemoteViews).setContentIntent(getDefalutIntent(context, 2))
                    .setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_DEFAULT).setOngoing(true).setAutoCancel(true)
                    .setSmallIcon(R.drawable.icon_renyuxian_notifiction);
            break;
        case 1:
            mBuilder.setContent(mRemoteViews).setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_DEFAULT).setOngoing(true)
                    .setAutoCancel(true).setSmallIcon(R.drawable.icon_renyuxian_notifiction);
            break;
        }

        Notification notify = mBuilder.build();
        notify.flags = Notification.FLAG_ONGOING_EVENT;
        notify.flags = Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(NOTIFICATION_ID, notify);
    }

    /**
     * The int argument is handed straight to PendingIntent.getActivity as its flags; request code
     * 1 is fixed, so matching intents resolve to the same PendingIntent.
     */
    public PendingIntent getDefalutIntent(Context context, int flags){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is set because the activity is launched from a notification rather than from an
        // activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A file URI with the package-archive MIME type routes the intent to the system installer.
        intent.setDataAndType(Uri.parse("file://" + FileUtils.getApkSavePath()), "application/vnd.android.package-archive");
        PendingIntent pendingIntent= PendingIntent.getActivity(context, 1, intent, flags);
        return pendingIntent;
    }

}
