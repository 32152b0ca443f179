/*
 * Keeps pictures in an in-memory SQLite table called images, with the columns the media store
 * exposes, and answers queries, inserts, updates and deletes on that table whatever uri they come
 * with. picture builds the row for a file. insert and the "scan_file" call add rows and return a
 * uri that ends in the row id, and query with such a uri returns that single row. onCreate must
 * run before any other call, because every method uses mDb.
 */
package com.sylalin.app.ui.usercenter;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * The device's media store for the picker tests (Robolectric has none): the pictures a test puts
 * in, with their folder as album, and the media scanner's "scan_file" call that files a new
 * photo the way the device does after the camera took it.
 */
public class FakeMediaStore extends ContentProvider {

    /**
     * Created with no path, so the table lives only in memory and ends with the provider.
     */
    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        // The column names match the MediaStore.Images.Media constants that picture fills. _id
        // autoincrements, so ids are never reused after deletes.
        mDb.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, bucket_id TEXT,"
                + " bucket_display_name TEXT, date_added INTEGER)");
        return true;
    }

    /** Files a picture the test wrote (or the camera saved) under its folder's album. */
    static ContentValues picture(File file, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        // The album id is the string form of the parent folder path's hash, so all files of one
        // folder share a bucket; a file with no parent folder throws NullPointerException here.
        values.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(file.getParentFile().getAbsolutePath().hashCode()));
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        // dateAdded is in seconds, as call passes currentTimeMillis / 1000.
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        return values;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String last = uri.getLastPathSegment();
        // A last segment made only of digits, as in ".../media/7", is read as a row id; the given
        // selection, arguments and sort order are then ignored.
        if (last != null && last.matches("\\d+")) {
            // One picture, by the id its uri ends with.
            return mDb.query("images", projection, "_id = ?", new String[]{last}, null, null, null);
        }
        return mDb.query("images", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Rows always go to images whatever uri is passed, and the returned uri is the external
        // images uri with the new row id; a failed insert gives id -1.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                mDb.insert("images", null, values));
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Any other method gets an empty bundle.
        Bundle out = new Bundle();
        if ("scan_file".equals(method)) {
            // A file already filed keeps its row (and id); it is only dated anew.
            ContentValues values = picture(new File(arg), System.currentTimeMillis() / 1000);
            // The lookup compares the path string exactly as given, so the same file written as a
            // different path gets a second row.
            try (Cursor known = mDb.query("images", new String[]{"_id"}, "_data = ?", new String[]{arg}, null,
                    null, null)) {
                if (known.moveToFirst()) {
                    mDb.update("images", values, "_id = ?", new String[]{known.getString(0)});
                    // The existing row's id is returned, so a file scanned twice keeps its uri.
                    out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, known.getLong(0)));
                    return out;
                }
            }
            out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
        }
        return out;
    }

    @Override
    public String getType(Uri uri) {
        // Every uri is typed image/jpeg, whatever file it points at.
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mDb.delete("images", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mDb.update("images", values, selection, selectionArgs);
    }
}
