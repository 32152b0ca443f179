/*
 * Queries the media store for every picture's bucket id and name, newest first. It folds the rows
 * into insertion-ordered maps so each album appears once, at the position of its newest picture,
 * with a running count. The list is built on a worker thread and handed to the listener in
 * onPostExecute on the main thread. The static execute is the only way to create a task, and the
 * task keeps the application context's resolver rather than the caller's context.
 */
package com.sylalin.app.imageSeleceUtils.task;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.sylalin.app.imageSeleceUtils.data.AlbumData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the albums of the device's media store off the main thread, the album with the newest
 * picture first.
 */
public class AlbumAsyncTask extends AsyncTask<Void, Void, List<AlbumData>> {

    private final ContentResolver mResolver;
    private final AlbumResultListener mListener;

    private AlbumAsyncTask(Context context, AlbumResultListener listener) {
        mResolver = context.getApplicationContext().getContentResolver();
        mListener = listener;
    }

    public static void execute(Context context, AlbumResultListener listener) {
        new AlbumAsyncTask(context, listener).execute();
    }

    @Override
    protected List<AlbumData> doInBackground(Void... params) {
        // Both maps are keyed by bucket id. LinkedHashMap keeps first-insertion order, so the
        // date-descending query decides the album order.
        Map<String, String> names = new LinkedHashMap<String, String>();
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        Cursor cursor = null;
        try {
            cursor = mResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
            while (cursor != null && cursor.moveToNext()) {
                String id = cursor.getString(0);
                // Rows without a bucket id are skipped, so those pictures belong to no album.
                if (id == null) {
                    continue;
                }
                names.put(id, cursor.getString(1));
                Integer count = counts.get(id);
                // Example: rows A, B, A, A give A=3 and B=1, with A still listed first; later rows
                // do not move an album.
                counts.put(id, count == null ? 1 : count + 1);
            }
        } catch (RuntimeException e) {
            // No media store (or no permission to read it): no albums.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        List<AlbumData> albums = new ArrayList<AlbumData>();
        for (Map.Entry<String, String> album : names.entrySet()) {
            // Every key in names was also put into counts, so the unboxing here never meets null.
            // If the query failed, both maps are empty and the listener gets an empty list.
            albums.add(new AlbumData(album.getKey(), album.getValue(), counts.get(album.getKey())));
        }
        return albums;
    }

    @Override
    protected void onPostExecute(List<AlbumData> albums) {
        if (mListener != null) {
            mListener.onAlbumLoaded(albums);
        }
    }

    /** Receives the albums on the main thread. */
    public interface AlbumResultListener {
        void onAlbumLoaded(List<AlbumData> buckets);
    }
}
