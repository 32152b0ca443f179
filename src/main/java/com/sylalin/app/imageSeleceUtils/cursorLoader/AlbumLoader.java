/*
 * Runs the ordinary CursorLoader query first. When missing files are to be left out, it copies
 * each row whose DATA path exists on disk into an in-memory MatrixCursor with the same columns,
 * then closes the original. A null cursor, or one without a DATA column, passes through
 * unfiltered.
 */
package com.sylalin.app.imageSeleceUtils.cursorLoader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import java.io.File;

/**
 * Loads the pictures of one album for the picker's grid. The media store may still list pictures
 * whose files were deleted; unless includeMissing is set, those rows are left out so the grid
 * shows no empty cells.
 */
public class AlbumLoader extends CursorLoader {

    private final boolean mIncludeMissing;

    public AlbumLoader(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, boolean includeMissing) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
        mIncludeMissing = includeMissing;
    }

    @Override
    public Cursor loadInBackground() {
        Cursor cursor = super.loadInBackground();
        if (mIncludeMissing || cursor == null) {
            return cursor;
        }
        int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        if (dataColumn == -1) {
            return cursor;
        }
        MatrixCursor existing = new MatrixCursor(cursor.getColumnNames());
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataColumn);
                // A null path counts as missing too, so such a row never reaches the grid.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                // Integer columns are copied as longs and every other column through getString, so
                // ids and dates keep their numeric values in the copy.
                Object[] row = new Object[cursor.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    row[i] = cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) cursor.getLong(i)
                            : cursor.getString(i);
                }
                existing.addRow(row);
            }
        } finally {
            // The original cursor is closed whether or not copying finished; the loader hands out
            // only the copy, so callers never see the closed cursor.
            cursor.close();
        }
        return existing;
    }
}
