package com.sylalin.app.utils.image;

import android.net.Uri;

import com.ixnefen.app.sdk.utancommon.App;

/**
 * Uris that image views (Fresco drawees included) load from an app resource or a local file.
 */
public final class ImageResUtils {

    private ImageResUtils() {
    }

    /** "res://package/id" for a drawable. */
    public static Uri getResourceUri(int resId) {
        // The id is written as a decimal number after the package name.
        return Uri.parse("res://" + App.getApplication().getPackageName() + "/" + resId);
    }

    /** "file://path" for a local picture. */
    public static Uri getResourcePath(String path) {
        return Uri.parse("file://" + path);
    }
}
