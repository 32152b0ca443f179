/*
 * Downloads one APK through the system download service and polls its progress. downLoadApk builds
 * the request, enqueues it, saves the returned id in preferences and builds a Query filtered to
 * that id; querryDownloadStatus reuses that query, so it relies on downLoadApk having run first on
 * the same instance. Each poll reads status, reason and byte counts from the first cursor row and
 * writes them into the single ProgressModel this instance owns, returning that same object every
 * time. removeDownload cancels by the stored id.
 */
package com.sylalin.app.ui.upgrade;

import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.ixnefen.app.sdk.utancommon.cache.PreferencesUtils;

public class DownloadManager {

    /**
     * Result strings that querryDownloadStatus stores in ProgressModel; callers compare against
     * these. A paused download gets either the paused value or the retry value, depending on the
     * pause reason.
     */
    public static final String DOWNLOAD_RETRY = "download_retry";
    public static final String DOWNLOAD_RUNNIG = "downloadRuning";
    public static final String DOWNLOAD_PAPUS = "downloadPapus";
    public static final String UPLOAD_STATUS = "upload_status";
    public static final String DOWNLOAD_SUCCESS = "downloadSuccess";
    public static final String DOWNLOAD_FAILUE = "downloadFialue";
    /**
     * The system service; this class shares its simple name, so the field and every constant below
     * use the fully qualified name.
     */
    private android.app.DownloadManager downloadManager;

    private Context context;
    /**
     * Id returned by enqueue; it is 0 until downLoadApk runs, and both the query filter and
     * removeDownload use it.
     */
    private long downloadId;
    private Query query = null;
    private ProgressModel progressModel;
    /**
     * Kept across polls so each call can close the previous cursor; the cursor from the last poll
     * stays open.
     */
    Cursor cursor = null;

    public DownloadManager(Context context) {
        this.context = context;
        this.downloadManager = (android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        progressModel = new ProgressModel();
    }

    private Request createDownMangerRequest(String url, String downTitle, String downDescription) {
        Request mRequest = new Request(Uri.parse(url));
        // Every request writes to the same fixed file name in the public Downloads directory, so
        // each new download targets the path of any earlier one.
        mRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "renyuxian.apk");
        // Only the completion notification is shown by the system; progress display is left to the
        // caller.
        mRequest.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION);
        mRequest.setTitle(downTitle);
        mRequest.setDescription(downDescription);
        mRequest.setAllowedOverRoaming(false);
        return mRequest;
    }

    /**
     * Returns the new id and also keeps it in the field, so a second call replaces the tracked
     * download and the query.
     */
    public long downLoadApk(String url, String downTitle, String descripe) {
        Request mRequest = createDownMangerRequest(url, downTitle, descripe);
        downloadId = downloadManager.enqueue(mRequest);
        // The id is persisted so it outlives this instance.
        PreferencesUtils pre = new PreferencesUtils("download_id");
        pre.put("downloadid", downloadId);
        pre.commit();
        // Must run after downloadId is assigned, because setFilterById takes the id's value at
        // call time; building the query earlier would filter on the old id.
        createQuerry();
        return downloadId;
    }

    private void createQuerry() {
        query = new Query();
        query.setFilterById(downloadId);
    }

    public void removeDownload() {
        downloadManager.remove(downloadId);
    }

    /**
     * <p>
     * 说明:根据任务id查询下载任务的状态
     * </p>
     */
    public ProgressModel querryDownloadStatus() {
        String statu = "没有该项下载";
        // The cursor is kept in a field; the previous one is closed before each new query.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        // If the id is unknown to the service, for example after removeDownload, moveToFirst fails
        // and the else branch runs.
        cursor = downloadManager.query(query);
        if (cursor != null && cursor.moveToFirst()) {
            int columIndex = cursor.getColumnIndex(android.app.DownloadManager.COLUMN_STATUS);
            int status = cursor.getInt(columIndex);
            int columReson = cursor.getColumnIndex(android.app.DownloadManager.COLUMN_REASON);
            int reason = cursor.getInt(columReson);
            int fileSizeIdx = cursor.getColumnIndex(android.app.DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            // Both sizes are read with getInt; the service reports -1 for the total size until it
            // is known.
            int fileSize = cursor.getInt(fileSizeIdx);
            int bytesDLIdx = cursor.getColumnIndex(android.app.DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            int bytesDL = cursor.getInt(bytesDLIdx);
            Log.d("---->", "下载字节" + bytesDL + " / " + fileSize);
            switch (status) {
            // Waiting for network or waiting to retry maps to the retry value. Queued for Wi-Fi,
            // unknown, and any other reason keep the paused value set just below.
            case android.app.DownloadManager.STATUS_PAUSED:
                statu = DOWNLOAD_PAPUS;
                switch (reason) {
                case android.app.DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                    Log.d("---->", "PAUSED_QUEUED_FOR_WIFI");
                    statu = DOWNLOAD_PAPUS;
                    break;
                case android.app.DownloadManager.PAUSED_UNKNOWN:
                    Log.d("---->", "PAUSED_UNKNOWN");
                    statu = DOWNLOAD_PAPUS;
                    break;
                case android.app.DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                    Log.d("---->", "PAUSED_WAITING_FOR_NETWORK");
                    statu = DOWNLOAD_RETRY;
                    break;
                case android.app.DownloadManager.PAUSED_WAITING_TO_RETRY:
                    Log.d("---->", "PAUSED_WAITING_TO_RETRY");
                    statu = DOWNLOAD_RETRY;
                    break;
                }
                break;
            // Pending and running both map to the running value, so callers cannot tell a queued
            // download from an active one.
            case android.app.DownloadManager.STATUS_PENDING:
                statu = DOWNLOAD_RUNNIG;
                Log.d("---->", "STATUS_PENDING");
                break;
            case android.app.DownloadManager.STATUS_RUNNING:
                statu = DOWNLOAD_RUNNIG;
                Log.d("---->", "STATUS_RUNNING");
                break;
            case android.app.DownloadManager.STATUS_SUCCESSFUL:
                statu = DOWNLOAD_SUCCESS;
                Log.d("---->", "STATUS_SUCCESSFUL");
                break;
            // Every failure reason yields the failure value; the inner switch only logs which
            // reason it was.
            case android.app.DownloadManager.STATUS_FAILED:
                statu = DOWNLOAD_FAILUE;
                switch (reason) {
                case android.app.DownloadManager.ERROR_CANNOT_RESUME:
                    Log.d("---->", "ERROR_CANNOT_RESUME");
                    break;
                case android.app.DownloadManager.ERROR_DEVICE_NOT_FOUND:
                    Log.d("---->", "ERROR_DEVICE_NOT_FOUND");
                    break;
                case android.app.DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                    Log.d("---->", "ERROR_FILE_ALREADY_EXISTS");
                    break;
                case android.app.DownloadManager.ERROR_FILE_ERROR:
                    Log.d("---->", "ERROR_FILE_ERROR");
                    break;
                case android.app.DownloadManager.ERROR_HTTP_DATA_ERROR:
                    Log.d("---->", "ERROR_HTTP_DATA_ERROR");
                    break;
                case android.app.DownloadManager.ERROR_INSUFFICIENT_SPACE:
                    Log.d("---->", "ERROR_INSUFFICIENT_SPACE");
                    break;
                case android.app.DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                    Log.d("---->", "ERROR_TOO_MANY_REDIRECTS");
                    break;
                case android.app.DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                    Log.d("---->", "ERROR_UNHANDLED_HTTP_CODE");
                    break;
                case android.app.DownloadManager.ERROR_UNKNOWN:
                    Log.d("---->", "ERROR_UNKNOWN");
                    break;
                case android.app.DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                    Log.d("---->", "PAUSED_QUEUED_FOR_WIFI");
                    break;
                }
                break;
            }
            // These fields are set only when a row is found. In the else branch only the result
            // changes, so fileSize and byteDl keep the previous poll's values.
            progressModel.setFileSize(fileSize);
            progressModel.setByteDl(bytesDL);
            progressModel.setResult(statu);

        } else {
            Log.d("---->", statu);
            // The stored result is a fixed text that matches none of the status constants, so
            // callers see it as an unrecognised result.
            progressModel.setResult("没有改错误码");
        }
        return progressModel;
    }
}
