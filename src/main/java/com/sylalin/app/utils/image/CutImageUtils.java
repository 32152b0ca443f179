/*
 * Checks that a path names an existing file whose header decodes as an image, without allocating
 * its pixels.
 */
package com.sylalin.app.utils.image;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

/**
 * Checks on picture files before they are shown.
 */
public final class CutImageUtils {

    private CutImageUtils() {
    }

    /** True when the file exists and decodes as a picture. */
    public static boolean isThisBitmapCanRead(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return false;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A bounds-only decode reads just the header. For a file that is not a picture, the
        // reported sizes stay non-positive, and the check returns false.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        return opts.outWidth > 0 && opts.outHeight > 0;
    }
}
