/*
 * Downloads one picture URL into the large-picture cache on a background thread and shows the
 * percentage on the wait text. It writes to a ".part" file and renames it once the download is
 * complete. TaskCache marks the URL as started before the download and finished after it, and the
 * task then removes itself from the shared map of tasks, which is keyed by URL. setWidget can swap
 * the page views while the task runs. onPostExecute then hides the progress and either shows the
 * read error or hands the file to PhotoUtils.readPicture.
 */
package com.sylalin.app.ui.detailphotoview;

import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sylalin.ams.AmsSession;
import com.sylalin.app.data.Entry;
import com.sylalin.app.model.asyncdrawable.TaskCache;
import com.sylalin.app.utils.file.FileManagerUtils;
import com.sylalin.app.utils.image.PhotoUtils;
import com.sylalin.app.widget.CircleProgressView;
import com.sylalin.app.widget.SelectionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import uk.co.senab.photoview.PhotoView;

/**
 * Downloads one large picture of the picture viewer into the picture cache, showing the share
 * done on the page's wait text, then shows it on whichever page views it is bound to by then
 * ({@link #setWidget} rebinds it when the pager recreates the page). While it runs, TaskCache
 * marks the URL busy so no page reads the half-written file.
 */
public class PicSimpleBitmapWorkerTask extends AsyncTask<Void, Integer, String> {

    private PhotoView mImage;
    private WebView mGif;
    /**
     * mLarge stays fixed, while the other views can be replaced through setWidget.
     */
    private final WebView mLarge;
    private CircleProgressView mProgress;
    private TextView mWait;
    private TextView mReadError;
    private final PhotoUtils.Photoable mPhoto;
    /**
     * Map of running tasks by URL, owned by the caller; this task removes its own entry once it
     * finishes.
     */
    private final HashMap<String, PicSimpleBitmapWorkerTask> mTaskMap;
    private final SelectionListener<Entry> mListener;
    /**
     * Read once from the photo, so the cache path, the TaskCache marks and the map key all use the
     * same URL.
     */
    private final String mUrl;

    public PicSimpleBitmapWorkerTask(PhotoView image, WebView gif, WebView large, CircleProgressView progress,
            TextView wait, TextView readError, PhotoUtils.Photoable photo,
            HashMap<String, PicSimpleBitmapWorkerTask> taskMap, SelectionListener<Entry> listener) {
        mImage = image;
        mGif = gif;
        mLarge = large;
        mProgress = progress;
        mWait = wait;
        mReadError = readError;
        mPhoto = photo;
        mTaskMap = taskMap;
        mListener = listener;
        mUrl = photo.getPhotoUrl();
    }

    /** Points the task at the views of a recreated page. */
    public void setWidget(PhotoView image, WebView gif, CircleProgressView progress, TextView wait,
            TextView readError) {
        mImage = image;
        mGif = gif;
        mProgress = progress;
        mWait = wait;
        mReadError = readError;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before the download starts, so the URL counts as busy from the
        // beginning.
        TaskCache.taskStarted(mUrl);
    }

    @Override
    protected String doInBackground(Void... params) {
        String path = FileManagerUtils.getFilePathFromUrl(mUrl, FileManagerUtils.FileLocationMethod.picture_large);
        File target = new File(path);
        // Writing to a separate file keeps the cache path absent until the whole picture has
        // arrived.
        File part = new File(path + ".part");
        HttpURLConnection connection = null;
        try {
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            connection = (HttpURLConnection) new URL(AmsSession.localUrl(mUrl)).openConnection();
            // This is -1 when the server sends no length, and then no progress is published.
            int total = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // Whole percent of the bytes read: 40960 of 163840 bytes gives 25.
                        publishProgress(done * 100 / total);
                    }
                }
            }
            // Returns null when the rename fails, which onPostExecute shows as a read error.
            return part.renameTo(target) ? path : null;
        } catch (IOException e) {
            // A failed download leaves no partial file behind.
            part.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        mWait.setText(values[0] + "%");
    }

    @Override
    protected void onPostExecute(String path) {
        // The busy mark and the map entry are cleared before the result is shown, whether the
        // download worked or failed.
        TaskCache.taskFinished(mUrl);
        mTaskMap.remove(mUrl);
        mProgress.setVisibility(View.GONE);
        mWait.setVisibility(View.INVISIBLE);
        if (path == null) {
            mReadError.setVisibility(View.VISIBLE);
        } else {
            // Uses whichever views setWidget gave last, so a recreated page receives the picture.
            PhotoUtils.readPicture(mImage, mGif, mLarge, mReadError, mPhoto, path, mListener);
        }
    }
}
