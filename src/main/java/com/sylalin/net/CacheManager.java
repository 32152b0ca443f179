/*
 * Resolves the app's cache folder through FileManagerUtils, creating it when missing, and builds
 * subfolders under it. The no-argument form takes its context from App.getApplication.
 * createDirSaveMap places a "map" folder under that path.
 */
package com.sylalin.net;

import android.content.Context;

import com.sylalin.app.utils.file.FileManagerUtils;
import com.ixnefen.app.sdk.utancommon.App;

import java.io.File;

/**
 * Folders for files the app makes for a short while: screenshots to share, the map picture of a
 * run, the microphone probe. They live in the app's cache folder, which the settings screen
 * empties.
 */
public class CacheManager {

    /** The cache folder, ending with "/" (callers append the file name directly). */
    public static String getCacheFolder() {
        return getCacheFolder(App.getApplication());
    }

    public static String getCacheFolder(Context context) {
        File dir = FileManagerUtils.createExternalCacheDir(context);
        // mkdirs returns false when the folder already exists; the result is ignored, so an
        // existing folder is accepted as it is.
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /** The folder of the run's map picture, made when missing. */
    public static File createDirSaveMap() {
        // The File constructor joins the parent and the child name, so the trailing "/" of the
        // cache path does not double the separator.
        File dir = new File(getCacheFolder(), "map");
        dir.mkdirs();
        return dir;
    }
}
