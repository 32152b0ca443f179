/*
 * Downloads an app update APK through a DownloadManager helper on a background AsyncTask, checks
 * its status every three seconds, and reports progress to a main-thread Handler by message codes.
 * The task writes the byte count into the shared field complement and into PsPushUserData, so the
 * Handler can compute a percentage and a later start can read it back. The Handler updates the
 * notification through NotificationUtil and sends start, progress and end broadcasts. When the
 * download ends, it either cancels notification 200 (forced mode) or checks the saved APK with
 * VersionUtils and then installs it or deletes it.
 */
package com.sylalin.app.ui.upgrade;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.file.FileUtils;
import com.sylalin.app.utils.system.VersionUtils;
import com.ixnefen.app.sdk.utancommon.cache.PreferencesUtils;
import com.ixnefen.app.sdk.utancommon.log.L;

import java.io.File;

import utan.renyuxian.R;

public class UpgradeVesionService extends Service {
    /**
     * Used as the divisor for the progress percentage, which is why it starts at 1; onStartCommand
     * replaces it with the stored size, and resetSharePreference stores 1 again.
     */
    private int fileSize = 1;// 文件的总大小
    /**
     * Written by the background task after each poll and read by the Handler on the main thread to
     * work out the percentage.
     */
    private int complement; // 已经下载的长度
    /**
     * Last percentage worked out on an UPDATE message; the END notification reuses it.
     */
    private int result;
    private String saveName; // 保存本地的文件名称
    private boolean isFalut = false;
    /**
     * Message codes sent by sendMsg and switched on by the Handler.
     */
    public static final int DOWNLOAD_FILE_START = 0;
    public static final int DOWNLOAD_FILE_UPDATE = 1;

    public static final int DOWNLOAD_FILE_END = 2;// 文件下载完成
    public static final int DOWNLOAD_FILE_ERROR = -1;// 文件下载失败
    /**
     * Read from the start intent; when true, END cancels notification 200 instead of checking and
     * installing the APK.
     */
    private boolean enforce;// 是否强制下载

    /**
     * Broadcast actions for listeners; the update broadcast carries the percentage in a progress
     * extra.
     */
    public static final String ACTION_UPGRADE_START_RECEIVE = "renyuxian.intent.action.upgrade.start.receive";
    public static final String ACTION_UPGRADE_UPDATE_RECEIVE = "renyuxian.intent.action.upgrade.update.receive";
    public static final String ACTION_UPGRADE_END_RECEIVE = "renyuxian.intent.action.upgrade.end.receive";

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound, so there is no binder.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no extras, enforce keeps its current value, which is false on a new instance.
        if (intent != null && intent.getExtras() != null) {
            enforce = intent.getExtras().getBoolean(
                    "renyuxian.intent.action.upgrade.enforce.extra");
        }
        // The URL, the size and the completed bytes all come from stored state, not from the
        // intent, so every start launches a new task from what was saved last.
        String urlstr = PsPushUserData.getAppUpdateUrl();
        fileSize = PsPushUserData.getDownLoadFileSize();
        complement = PsPushUserData.getDownLoadComplement();
        // 初次，或者之前下载失败
        if (PsPushUserData.getDownLoadFirst()) {
            // Clearing the flag here means later starts take the else branch until
            // resetSharePreference sets it again after success or failure.
            PsPushUserData.setDownLoadFirst(false);
            new DownloadFileAsync(0, 0, urlstr).execute();
        } else {
            // A stored value of -1 restarts at zero; any other value is passed to the task as its
            // completed size.
            if (complement == -1) {
                new DownloadFileAsync(0, 0, urlstr).execute();
            } else {
                new DownloadFileAsync(0, complement, urlstr).execute();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Puts the stored state back to first-run values, so the next start begins at zero with a
     * nonzero size.
     */
    private void resetSharePreference() {
        PsPushUserData.setDownLoadFirst(true);
        PsPushUserData.setDownLoadComplement(0);
        PsPushUserData.setDownLoadFileSize(1);
    }

    /**
     * One download run; compeleteSize starts from the value given and is replaced by the reported
     * byte count on each poll.
     */
    class DownloadFileAsync extends AsyncTask<String, Void, Object> {
        private int startPos;// 开始点
        private int compeleteSize; // 完成度
        private String urlstr;// 下载路径

        DownloadFileAsync(int startpos, int compelete, String url) {
            this.startPos = startpos;
            this.compeleteSize = compelete;
            this.urlstr = url;
        }

        @Override
        protected Object doInBackground(String... params) {
            // Enqueues the APK download before any polling starts; both text arguments are the
            // same app-name string.
            DownloadManager downloadManager = new DownloadManager(
                    getApplicationContext());
            downloadManager.downLoadApk(urlstr, "人鱼线",
                    "人鱼线");
            sendMsg(DOWNLOAD_FILE_START);
            boolean isDownLoadSuccess = false;
            try {
                // 每 3 秒轮询一次下载状态
                while (!isDownLoadSuccess) {
                    // The sleep comes before the query, so the first status check happens three
                    // seconds after the enqueue.
                    Thread.sleep(3000);
                    ProgressModel progressModel = downloadManager
                            .querryDownloadStatus();
                    // Copied into the outer field for the Handler and stored so a later start sees
                    // how far the download got.
                    this.compeleteSize = progressModel.getByteDl();
                    complement = this.compeleteSize;
                    L.d("---------------  "+progressModel.getFileSize()+" == "+this.compeleteSize);
                    PsPushUserData.setDownLoadComplement(compeleteSize);
                    // UPDATE is posted on every poll, including the last one, so the Handler has
                    // the final byte count before END arrives.
                    sendMsg(DOWNLOAD_FILE_UPDATE);
                    // Only these result strings end the loop; any other result keeps polling.
                    if ("downloadSuccess"
                            .equals(progressModel.getResult())) {
                        isDownLoadSuccess = true;
                        L.d("下载apk陈宫===");
                        // 下载成功 重置下载 id
                        new PreferencesUtils("donwload_id").put(
                                "downloadid", -1).commit();
                        // END is queued before the stored state is reset; the Handler reads the
                        // in-memory fields, which the reset does not touch.
                        sendMsg(DOWNLOAD_FILE_END);
                        resetSharePreference();
                        break;
                    }
                    // A pause is handled the same way as a failure: the download task is removed,
                    // the id and stored state are reset, and ERROR is posted.
                    if ("downloadPapus"
                            .equals(progressModel.getResult())
                            || "downloadFialue"
                                    .equals(progressModel.getResult())) {
                        isDownLoadSuccess = true;
                        downloadManager.removeDownload();
                        // 下载失败 移除下载任务 重置下载 id 发送下载失败消息
                        new PreferencesUtils("donwload_id").put(
                                "downloadid", -1).commit();
                        L.d("下载apk失败===");
                        resetSharePreference();
                        sendMsg(DOWNLOAD_FILE_ERROR);
                        break;
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
        }
    }

    public void sendStartBroadCast() {
        Intent intent = new Intent();
        intent.setAction(ACTION_UPGRADE_START_RECEIVE);
        sendBroadcast(intent);
    }

    public void sendUpdateBroadCast(int progress) {
        Intent intent = new Intent();
        intent.setAction(ACTION_UPGRADE_UPDATE_RECEIVE);
        intent.putExtra("renyuxian.intent.action.upgrade.progress.extra", progress);
        sendBroadcast(intent);
    }

    public void sendEndBroadCast() {
        Intent intent = new Intent();
        intent.setAction(ACTION_UPGRADE_END_RECEIVE);
        sendBroadcast(intent);
    }

    private void installApk(String apkPath) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setDataAndType(Uri.parse("file://" + apkPath),
                "application/vnd.android.package-archive");
        startActivity(installIntent);
    }

    /**
     * The code is posted to the Handler, so the work it triggers runs on the Handler's thread, not
     * on the AsyncTask thread.
     */
    private void sendMsg(int what) {
        Message message = new Message();
        message.what = what;
        handler.sendMessage(message);
    }

    /**
     * Created during field initialisation, so it is tied to the looper of the thread that creates
     * the service, which is the main thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                case DOWNLOAD_FILE_START:
                    NotificationUtil.getInstance().showNotify(
                            getApplicationContext(),
                            getString(R.string.upgrade_notificatioin_prepare), -1,
                            fileSize, 1,
                            DOWNLOAD_FILE_START);
                    sendStartBroadCast();
                    break;
                case DOWNLOAD_FILE_UPDATE:
                    // Worked in doubles and then truncated; for example, complement 2,500,000 and
                    // fileSize 5,000,000 give 0.5 × 100 = 50.
                    result = (int) (((double) complement / (double) fileSize) * 100);
                    L.d("======="+complement+"=====  "+fileSize+" == "+result);
                    NotificationUtil.getInstance().showNotify(
                            getApplicationContext(),
                            getString(R.string.dialog_new_version_update), result,
                            fileSize, 1,
                            DOWNLOAD_FILE_UPDATE);
                    sendUpdateBroadCast(result);
                    break;
                case DOWNLOAD_FILE_END:
                    NotificationUtil.getInstance().showNotify(
                            getApplicationContext(),
                            getString(R.string.upgrade_update_complement), result,
                            fileSize, 0,
                            DOWNLOAD_FILE_END);
                    sendEndBroadCast();
                    // Both END and ERROR send this action, so a receiver elsewhere can react to
                    // either outcome.
                    Intent intent = new Intent("com.sylalin.app.ui.upgrade.stopService");
                    sendBroadcast(intent);
                    if (enforce) {
                        // In forced mode the notification with id 200 is removed and nothing is
                        // installed from here.
                        NotificationManager notiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notiManager
                                .cancel(200);
                    } else {
                        int tmp = VersionUtils.getVersionName(
                                FileUtils.getApkSavePath(),
                                UpgradeVesionService.this);
                        // A return of -1 or -2 from VersionUtils is treated as an unusable APK,
                        // and the file is deleted; any other value opens the installer.
                        if (tmp != -1 && tmp != -2) {
                            installApk(FileUtils.getApkSavePath());
                        } else {
                            File file = new File(FileUtils.getApkSavePath());
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                    break;
                case DOWNLOAD_FILE_ERROR:
                    NotificationUtil.getInstance().showNotify(
                            getApplicationContext(),
                            getString(R.string.upgrade_notificatioin_error),
                            -1, fileSize, 1,
                            DOWNLOAD_FILE_ERROR);
                    // Unlike END, no install check happens here.
                    Intent errorIntent = new Intent(
                            "com.sylalin.app.ui.upgrade.stopService");
                    sendBroadcast(errorIntent);
                    break;
                default:
                    break;
                }
            }
            super.handleMessage(msg);
        };
    };
}
