/*
 * PHOTOS_PROJECTION names the columns a picker query asks for. photosCursorToSelection turns the
 * current row of such a cursor into a UtanImageData, building its Uri by appending the row id to
 * the given content Uri.
 */
package com.sylalin.app.imageSeleceUtils.utils;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.sylalin.app.imageSeleceUtils.data.UtanImageData;

/**
 * Reads pictures of the device's media store for the multi-image picker.
 */
public class ImageUtils {

    public static final Uri MEDIA_STORE_CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    public static final String[] PHOTOS_PROJECTION = {MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};

    /** The picture at the cursor's row, or null when the row has no file. */
    public static UtanImageData photosCursorToSelection(Uri contentUri, Cursor cursor) {
        int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
        int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        // A missing id or data column, or an empty path, yields null, so callers must skip null
        // entries.
        if (idColumn == -1 || dataColumn == -1 || TextUtils.isEmpty(cursor.getString(dataColumn))) {
            return null;
        }
        // Example: row id 42 on the images Uri gives that Uri with /42 appended, paired with the
        // row's file path.
        return new UtanImageData(ContentUris.withAppendedId(contentUri, cursor.getLong(idColumn)),
                cursor.getString(dataColumn));
    }
}
