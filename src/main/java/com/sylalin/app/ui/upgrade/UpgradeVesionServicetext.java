/*
 * Downloads the update APK itself with HttpURLConnection, asking for the remaining bytes with a
 * Range header and writing them into the APK file at the matching offset. After each chunk, the
 * background task adds the bytes to the shared field complement, stores the total through
 * PsPushUserData, and posts an UPDATE code to a main-thread Handler. The Handler turns the codes
 * into notifications and broadcasts, and at the end either cancels notification 200 or checks the
 * APK and then installs or deletes it. A finally block always resets the stored state, so every
 * run that finishes leaves the next start at zero.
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

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import utan.renyuxian.R;

public class UpgradeVesionServicetext extends Service {
    /**
     * Loaded from stored state and used both as the end of the Range header and as the percentage
     * divisor; resetSharePreference stores 0.
     */
    private int fileSize; // 文件的总大小
    private int complement; // 已经下载的长度
    private int result;
    private String saveName; // 保存本地的文件名称
    private boolean isFalut = false;
    public static final int DOWNLOAD_FILE_START = 0;
    public static final int DOWNLOAD_FILE_UPDATE = 1;

    public static final int DOWNLOAD_FILE_END = 2;// 文件下载完成
    public static final int DOWNLOAD_FILE_ERROR = -1;// 文件下载失败
    private boolean enforce;// 是否强制下载

    public static final String ACTION_UPGRADE_START_RECEIVE = "renyuxian.intent.action.upgrade.start.receive";
    public static final String ACTION_UPGRADE_UPDATE_RECEIVE = "renyuxian.intent.action.upgrade.update.receive";
    public static final String ACTION_UPGRADE_END_RECEIVE = "renyuxian.intent.action.upgrade.end.receive";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            enforce = intent.getExtras().getBoolean(
                    "renyuxian.intent.action.upgrade.enforce.extra");
        }
        String urlstr = PsPushUserData.getAppUpdateUrl();
        fileSize = PsPushUserData.getDownLoadFileSize();
        complement = PsPushUserData.getDownLoadComplement();
        // 初次，或者之前下载失败
        if (PsPushUserData.getDownLoadFirst()) {
            PsPushUserData.setDownLoadFirst(false);
            new DownloadFileAsync(0, 0, urlstr).execute();
        } else {
            if (complement == -1) {
                new DownloadFileAsync(0, 0, urlstr).execute();
            } else {
                // Resumes by passing the stored byte count as the completed size, which moves the
                // Range start and the file offset forward.
                new DownloadFileAsync(0, complement, urlstr).execute();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void resetSharePreference() {
        PsPushUserData.setDownLoadFirst(true);
        PsPushUserData.setDownLoadComplement(0);
        PsPushUserData.setDownLoadFileSize(0);
    }

    /**
     * One HTTP download run; compeleteSize starts at the resume offset and grows with every chunk
     * written.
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
            URL url = null;
            HttpURLConnection conn = null;
            InputStream input = null;
            RandomAccessFile threadFile = null;
            try {
                url = new URL(urlstr);
                conn = (HttpURLConnection) url.openConnection();
                // Only the connect step has a timeout; reads wait as long as the stream blocks.
                conn.setConnectTimeout(30 * 1000);
                conn.setRequestMethod("GET");
                // Example: startPos 0, compeleteSize 1,048,576 and fileSize 5,000,000 give the
                // header "bytes=1048576-4999999".
                int startPos2 = startPos + compeleteSize;// 开始位置
                int endPos2 = fileSize - 1;
                conn.setRequestProperty("Range", "bytes=" + startPos2 + "-"
                        + endPos2);// 设置获取实体数据的范围

                // In "rwd" mode each write of file content is forced to storage; seeking to the
                // same offset as the Range start puts the resumed bytes right after the ones
                // already saved.
                threadFile = new RandomAccessFile(
                        FileUtils.getApkSavePath(), "rwd");
                threadFile.seek(startPos2);

                // 下载步骤
                input = conn.getInputStream();
                byte[] buffer = new byte[1024 * 50];
                int len = 0;

                // START is posted only after the response stream opens, so a connection failure
                // goes straight to ERROR.
                sendMsg(DOWNLOAD_FILE_START);
                while ((len = input.read(buffer)) != -1) {
                    threadFile.write(buffer, 0, len);
                    compeleteSize += len;
                    complement = compeleteSize;
                    // The total is stored after every chunk so an interrupted run leaves a byte
                    // count that a later start can resume from.
                    PsPushUserData.setDownLoadComplement(compeleteSize);
                    sendMsg(DOWNLOAD_FILE_UPDATE);
                }
            } catch (Exception e) {
                // On any failure the partial file is checked with VersionUtils; a return of -1 or
                // -2 deletes it, and isFalut stops the finally block from also posting END.
                int tmp = VersionUtils.getVersionName(
                        FileUtils.getApkSavePath(), UpgradeVesionServicetext.this);
                if (tmp == -1 || tmp == -2) {
                    File file = new File(FileUtils.getApkSavePath());
                    if (file.exists()) {
                        file.delete();
                    }
                }
                isFalut = true;
                sendMsg(DOWNLOAD_FILE_ERROR);
                e.printStackTrace();
            } finally {
                // Cleanup runs on both success and failure: streams are closed, END is posted only
                // when nothing failed, and the stored state is reset, so after an error the next
                // start begins from zero.
                try {
                    if (input != null) {
                        input.close();
                    }
                    threadFile.close();
                    conn.disconnect();
                    if (!isFalut) {
                        sendMsg(DOWNLOAD_FILE_END);
                    }
                    resetSharePreference();
                } catch (Exception e) {
                    e.printStackTrace();
                }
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

    private void sendMsg(int what) {
        Message message = new Message();
        message.what = what;
        handler.sendMessage(message);
    }

    /**
     * Tied to the main-thread looper because the service creates it as a field, so notifications,
     * broadcasts and the installer launch all run there.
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
                    // Integer math with the multiply first; for example, complement 2,500,000 and
                    // fileSize 5,000,000 give 250,000,000 / 5,000,000 = 50.
                    result = complement * 100 / fileSize;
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
                    // The same action is sent on END and on ERROR.
                    Intent intent = new Intent("com.sylalin.app.ui.upgrade.stopService");
                    sendBroadcast(intent);
                    if (enforce) {
                        // In forced mode notification 200 is removed and nothing is installed from
                        // here.
                        NotificationManager notiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notiManager
                                .cancel(200);
                    } else {
                        int tmp = VersionUtils.getVersionName(
                                FileUtils.getApkSavePath(),
                                UpgradeVesionServicetext.this);
                        // -1 and -2 mean the saved APK is discarded; any other value from
                        // VersionUtils opens the installer.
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
                            getString(R.string.upgrade_notificatioin_error), -1,
                            fileSize, 1,
                            DOWNLOAD_FILE_ERROR);
                    // No file check is done here, because doInBackground already checked and
                    // deleted the partial file before posting ERROR.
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
