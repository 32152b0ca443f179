/*
 * doInBackground queries all external images newest first, groups them by album name into buckets
 * and returns the list. onPostExecute then passes that list to the listener on the main thread.
 * Call init and setGetAlbumList before execute.
 */
package com.sylalin.app.ui.album.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.sylalin.app.ui.album.data.PhotoUpImageBucket;
import com.sylalin.app.ui.album.data.PhotoUpImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Scans the device's media store off the main thread and hands the albums (pictures grouped by
 * folder, newest first) to the picker. A scan runs once per helper, so each reload takes a new
 * helper from {@link #getHelper()}.
 */
public class PhotoUpAlbumHelper extends AsyncTask<Boolean, Void, List<PhotoUpImageBucket>> {

    private ContentResolver mResolver;
    private GetAlbumList mGetAlbumList;

    public static PhotoUpAlbumHelper getHelper() {
        return new PhotoUpAlbumHelper();
    }

    public void init(Context context) {
        // Keeps the application context's resolver, so the task holds no activity.
        mResolver = context.getApplicationContext().getContentResolver();
    }

    public void setGetAlbumList(GetAlbumList getAlbumList) {
        mGetAlbumList = getAlbumList;
    }

    @Override
    protected List<PhotoUpImageBucket> doInBackground(Boolean... refresh) {
        // Keeps insertion order, and rows arrive newest first. Albums therefore come out ordered
        // by their newest picture, and each album's own list is newest first.
        Map<String, PhotoUpImageBucket> buckets = new LinkedHashMap<String, PhotoUpImageBucket>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = mResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " desc");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // Rows with no file path are skipped, since pictures are loaded by path.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                // Without a display name, the folder's name is used. A path with no parent gives
                // the empty name, so all such pictures share one album.
                if (TextUtils.isEmpty(name)) {
                    File parent = new File(path).getParentFile();
                    name = parent == null ? "" : parent.getName();
                }
                // Albums are keyed by name alone, so two folders with the same name are merged
                // into one bucket.
                PhotoUpImageBucket bucket = buckets.get(name);
                if (bucket == null) {
                    bucket = new PhotoUpImageBucket();
                    bucket.setBucketName(name);
                    buckets.put(name, bucket);
                }
                PhotoUpImageItem item = new PhotoUpImageItem();
                item.setImageId(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
                item.setImagePath(path);
                bucket.getImageList().add(item);
            }
        } catch (RuntimeException e) {
            // No media store (or no permission to read it): the picker shows no albums.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Never null: an empty map, after an error or with no pictures, gives an empty list.
        return new ArrayList<PhotoUpImageBucket>(buckets.values());
    }

    @Override
    protected void onPostExecute(List<PhotoUpImageBucket> list) {
        // With no listener set, the result is dropped.
        if (mGetAlbumList != null) {
            mGetAlbumList.getAlbumList(list);
        }
    }

    /** Receives the albums on the main thread. */
    public interface GetAlbumList {
        void getAlbumList(List<PhotoUpImageBucket> list);
    }
}
