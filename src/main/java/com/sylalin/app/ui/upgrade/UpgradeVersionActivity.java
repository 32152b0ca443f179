/*
 * Screen that drives an app self-upgrade. onCreate deletes any APK left at the save path. Then,
 * depending on network type and the first-download flag, it either asks the user or starts
 * UpgradeVesionService directly. Broadcasts with three actions reach UpgradeReceiver, which turns
 * them into Handler messages, so all view updates run on the main thread. The end message calls
 * installApk, which checks the archive's package name and signatures against the installed app
 * before launching the installer. On the Wi-Fi dialog path, initDownLoad first fetches the remote
 * size in the background and posts success or failure to the same Handler.
 */
package com.sylalin.app.ui.upgrade;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.utils.file.FileUtils;
import com.sylalin.app.utils.network.NetworkUtils;

import java.io.File;
import java.util.Arrays;

import utan.renyuxian.R;

public class UpgradeVersionActivity extends BaseFragmentActivity {

    // 初始化成功
    private static final int DOWNLOAD_FILE_INIT_SECCESS = 3;
    // 初始化失败
    private static final int DOWNLOAD_FILE_INIT_FAILED = 4;
    // 开始下载
    private static final int DOWNLOAD_FILE_START = 0;
    // 更新下载进度
    private static final int DOWNLOAD_FILE_UPDATE = 1;
    // 下载完成
    private static final int DOWNLOAD_FILE_END = 2;
    // 下载进度
    private int progress;
    // 进度条控件
    private ProgressBar mProgressBar;
    // 进度显示
    private TextView mPercentTextView;
    // 标识
    private TextView mTextView;
    // 接收下载进度的Receiver对象
    private UpgradeReceiver mUpgradeReceiver;
    /**
     * -1 means the size is unknown. The retry loop in initDownLoad runs only while the size is
     * still -1, so a second run after a known size skips the fetch.
     */
    private int fileSize = -1;
    // 标识是否显示升级提提示对话框
    private boolean isShowDialog = false;

    private LinearLayout mInitDataLayout;
    private LinearLayout mUpgradeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_version_progress);
        initView();
        initReceiver();
        PsPushUserData.getAppUpdateUrl();
        // Clears any earlier APK so the install step only inspects the file from this download.
        FileUtils.deleteFile(FileUtils.getApkSavePath());
        isShowDialog = true;
        // isShowDialog was set just above, so startDown's guard passes on this call.
        startDown();
    };

    public void onResume() {
        super.onResume();
    };

    private void initReceiver() {
        mUpgradeReceiver = new UpgradeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("renyuxian.intent.action.upgrade.start.receive");
        intentFilter.addAction("renyuxian.intent.action.upgrade.update.receive");
        intentFilter.addAction("renyuxian.intent.action.upgrade.end.receive");
        registerReceiver(mUpgradeReceiver, intentFilter);
    }

    /**
     * On Wi-Fi, the first-download flag shows upgradeDialog, otherwise the service starts
     * directly. On a non-Wi-Fi connection the flag shows upgradeAndMoreDialog. With no network
     * nothing starts and the screen stays as it is.
     */
    private void startDown() {
        if (isShowDialog) {
            if (NetworkUtils.isWifiActive(this)) {
                if (PsPushUserData.getDownLoadFirst())
                    upgradeDialog();
                else
                    startUpgrade();
            } else if (!NetworkUtils.isWifiActive(this) && NetworkUtils.isNetworkAvailable(this)) {
                if (PsPushUserData.getDownLoadFirst())
                    upgradeAndMoreDialog();
                else
                    startUpgrade();
            }
            isShowDialog = true;
        }
    }


    private void initView() {
        mProgressBar = (ProgressBar) findViewById(R.id.upgrade_progressbar);
        mPercentTextView = (TextView) findViewById(R.id.upgrade_percent_textview);
        mTextView = (TextView) findViewById(R.id.upgrade_textview);
        mInitDataLayout = (LinearLayout) findViewById(R.id.display_init);
        mUpgradeLayout = (LinearLayout) findViewById(R.id.upgrade_layout);

    }

    /**
     * Each intent matches at most one of the three actions; the update action carries the percent
     * as an int extra, which is forwarded in arg1.
     */
    public class UpgradeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("renyuxian.intent.action.upgrade.start.receive")) {
                handler.sendEmptyMessage(DOWNLOAD_FILE_START);
            }
            if (intent.getAction().equals("renyuxian.intent.action.upgrade.update.receive")) {
                int mProgress = intent.getExtras().getInt("renyuxian.intent.action.upgrade.progress.extra");
                Message message = handler.obtainMessage(DOWNLOAD_FILE_UPDATE);
                message.arg1 = mProgress;
                handler.sendMessage(message);
            }
            if (intent.getAction().equals("renyuxian.intent.action.upgrade.end.receive")) {
                handler.sendEmptyMessage(DOWNLOAD_FILE_END);
            }
        }
    }

    /**
     * Created by a field initializer while the activity is constructed on the main thread, so
     * messages posted from the receiver or from the AsyncTask's background thread are handled on
     * the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                case DOWNLOAD_FILE_START:
                    mUpgradeLayout.setVisibility(View.VISIBLE);

                    break;
                case DOWNLOAD_FILE_UPDATE:
                    // If an update arrives before any start message, this reveals the progress
                    // layout and sets its label.
                    if (!mUpgradeLayout.isShown()) {
                        mUpgradeLayout.setVisibility(View.VISIBLE);
                        mTextView
                                .setText(getString(R.string.upgrade_update_progress_text));
                    }
                    progress = msg.arg1;
                    mProgressBar.setProgress(progress);
                    mPercentTextView.setText(progress + "%");
                    break;
                // Posted by initDownLoad once the size step finishes; it hides the loading layout
                // and only then starts the download service.
                case DOWNLOAD_FILE_INIT_SECCESS:
                    mInitDataLayout.setVisibility(View.GONE);
                    startUpgrade();
                    break;
                case DOWNLOAD_FILE_INIT_FAILED:
                    SylalinToast.toastShow("文件大小获取失败,请重试...");
                    SylalinApplication.getInstance().closeActivity();
                    break;
                // Completion forces the bar to 100 and hides the percent text before the install
                // check runs.
                case DOWNLOAD_FILE_END:
                    mProgressBar.setProgress(100);
                    mPercentTextView.setVisibility(View.GONE);
                    mTextView
                            .setText(getString(R.string.upgrade_update_complement));
                    installApk(FileUtils.getApkSavePath());
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };

    class initDownLoad extends AsyncTask<String, Void, Object> {

        @Override
        protected Object doInBackground(String... params) {
            File file = new File(FileUtils.getApkSavePath());
            try {

                int num = 0;
                // At most five attempts, stopping at the first result that is not -1. For example,
                // if two attempts return -1 and the third returns 2048, num ends at 3. Success is
                // posted whatever size results; only an exception posts failure.
                while (fileSize == -1 && num < 5) {
                    fileSize = FileUtils.getRemoteFileLength(params[0]);
                    num++;
                }
                PsPushUserData.setDownLoadFileSize(fileSize);
                handler.sendEmptyMessage(DOWNLOAD_FILE_INIT_SECCESS);
            } catch (Exception e) {
                e.printStackTrace();
                // On an exception, any file at the save path is removed before the failure message
                // is sent.
                if (file.exists()) file.delete();
                handler.sendEmptyMessage(DOWNLOAD_FILE_INIT_FAILED);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
        }

    }

    private void startUpgrade() {
        Intent upgrade = new Intent();
        upgrade.setClass(this, UpgradeVesionService.class);
        // Starts the service with the enforce extra set to true.
        upgrade.putExtra("renyuxian.intent.action.upgrade.enforce.extra", true);
        startService(upgrade);
    }


    /**
     * The Wi-Fi prompt has only a confirm button and cannot be cancelled. Confirming shows the
     * loading layout and runs the size fetch with the update URL.
     */
    private void upgradeDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(PsPushUserData.getAppUpdateTitle())
                .setMessage(PsPushUserData.getAppUpdateContent() + getString(R.string.upgrade_download_in_wifi))
                .setPositiveButton(getString(R.string.upgrade_dialog_btn_text),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                                mInitDataLayout.setVisibility(View.VISIBLE);
                                new initDownLoad().execute(PsPushUserData.getAppUpdateUrl());
                            }
                        });
        alert.setCancelable(false);
        alert.create().show();
    }

    /**
     * The prompt for non-Wi-Fi networks starts the service directly on confirm, with no size
     * fetch. The wait button closes this screen.
     */
    private void upgradeAndMoreDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(PsPushUserData.getAppUpdateTitle())
                .setMessage(PsPushUserData.getAppUpdateContent() + getString(R.string.upgrade_download_in_net))
                .setPositiveButton(getString(R.string.upgrade_dialog_btn_text),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                                startUpgrade();
                            }
                        })
                .setNegativeButton(getString(R.string.upgrade_dialog_btn_wait_text), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
        ;
        alert.setCancelable(false);
        alert.create().show();
    }

    private void installApk(String path) {
        // On a failed check the file is deleted, the downloading flag is cleared, a toast is shown
        // and the activity is closed, so no installer is launched.
        if (!hasSameSignature(path)) {
            FileUtils.deleteFile(path);
            PsPushUserData.setUpdateDownloading(false);
            SylalinToast.toastShow("安装包校验失败,请重试...");
            SylalinApplication.getInstance().closeActivity();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + path),
                "application/vnd.android.package-archive");
        // The downloading flag is cleared before the installer opens, since this activity closes
        // right after.
        PsPushUserData.setUpdateDownloading(false);
        startActivity(intent);
        SylalinApplication.getInstance().closeActivity();
    }

    /**
     * Returns false when the archive cannot be parsed, has no signatures, declares another package
     * name, or when the installed package is not found. Otherwise it compares the full signature
     * arrays element by element, so both count and order must match.
     */
    private boolean hasSameSignature(String path) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initReceiver.
        unregisterReceiver(mUpgradeReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Brings the launcher forward before the default back handling finishes this activity;
        // exceptions from starting the home screen are ignored.
        showHome();
        super.onBackPressed();
    }

    private void showHome() {
        Intent localIntent = new Intent("android.intent.action.MAIN");
        localIntent.addCategory("android.intent.category.HOME");
        localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(localIntent);
        } catch (Exception e) {
        }
    }
}
