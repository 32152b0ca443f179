/*
 * Fetches an http or https URL into a file whose path FileManagerUtils derives from the URL, using
 * a pool of three threads, and reports the outcome to a listener on the main thread. downLoadFile
 * answers at once from a non-empty file already at that path and starts a background download
 * otherwise. Any other kind of URL is treated as a failure. ImageLoader also calls download
 * directly on its own threads.
 */
package com.sylalin.app.model;

import android.os.Handler;
import android.os.Looper;

import com.sylalin.app.utils.file.FileManagerUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a file (voice message, share picture) once and keeps it by its URL; later requests
 * answer from the kept file. Listeners are called on the main thread.
 */
public final class FileLoader {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private FileLoader() {
    }

    public interface DownLoadFileListener {

        void onDownLoadCompleted(String url, File file);

        void onDownLoadFailed(String url, File file);
    }

    public static void downLoadFile(final String url, final DownLoadFileListener listener) {
        // Null, empty and non-web addresses fail without touching the disk; the failure still
        // arrives later through the main thread, never inside this call.
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            deliver(url, null, listener);
            return;
        }
        final File target = new File(FileManagerUtils.getFilePathFromUrl(url,
                FileManagerUtils.FileLocationMethod.file));
        // A zero-length file is not taken as a hit, so it is downloaded again.
        if (target.isFile() && target.length() > 0) {
            deliver(url, target, listener);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                deliver(url, download(url, target) ? target : null, listener);
            }
        });
    }

    /** Fetches the URL into the file; a partial file is removed. */
    static boolean download(String url, File target) {
        HttpURLConnection conn = null;
        // The thread id in the name keeps two threads fetching the same URL from writing into one
        // part file; the target appears only through the rename.
        File part = new File(target.getPath() + "." + Thread.currentThread().getId() + ".part");
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Integer division keeps only the hundreds digit: 200 or 206 gives 2 and the download
            // goes on, while 304 gives 3 and fails.
            if (conn.getResponseCode() / 100 != 2) {
                return false;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return part.renameTo(target);
        } catch (IOException e) {
            return false;
        } finally {
            // After a successful rename the part file no longer exists, so this only removes what
            // a failed or broken download left behind.
            part.delete();
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void deliver(final String url, final File file, final DownLoadFileListener listener) {
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (file != null) {
                    listener.onDownLoadCompleted(url, file);
                } else {
                    // A failure passes null here, not the target file.
                    listener.onDownLoadFailed(url, null);
                }
            }
        });
    }
}
