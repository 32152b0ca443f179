/*
 * Turns the current row of an images cursor into a UtanPhotos. The caller positions the cursor and
 * owns it.
 */
package com.sylalin.app.ui.album.util;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.sylalin.app.ui.album.modle.UtanPhotos;

/**
 * Reads the pictures of the device's media store for the photo grid.
 */
public class MediaStoreCursorHelper {

    public static final Uri MEDIA_STORE_CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    /** Columns a photo cursor must hold for {@link #photosCursor02ToSelection}. */
    public static final String[] PHOTOS_PROJECTION = {MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

    /** The picture at the cursor's row, or null when the row has no id. */
    public static UtanPhotos photosCursor02ToSelection(Uri contentUri, Cursor cursor) {
        // getColumnIndex returns -1 when the cursor was queried without the id column.
        int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
        if (idColumn == -1 || cursor.isNull(idColumn)) {
            return null;
        }
        // The row id is appended to the given uri, so an id of 42 on the external images uri
        // yields that uri followed by /42.
        UtanPhotos photos = new UtanPhotos(ContentUris.withAppendedId(contentUri, cursor.getLong(idColumn)));
        int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        // Without the data column the path stays null, and only the uri is known.
        if (dataColumn != -1) {
            photos.setOriginalImagePath(cursor.getString(dataColumn));
        }
        return photos;
    }
}
