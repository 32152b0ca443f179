/*
 * Measures and empties the cache the settings screen shows. It works on three folders from
 * folders(): the share pictures, the pictures kept by URL, and the app's cache directory. Sizes
 * are summed recursively. Clearing deletes each folder's children but keeps the folders
 * themselves, so later writes still find them.
 */
package com.sylalin.app.utils.file;

import com.ixnefen.app.sdk.utancommon.App;

import java.io.File;

/**
 * The cache the settings screen shows and clears: share pictures, pictures kept by URL and the
 * app's cache folder. Login videos and the update file are not cache.
 */
public final class CleanCacheUtils {

    private CleanCacheUtils() {
    }

    /**
     * The list is rebuilt on every call, so the paths follow the storage location chosen at that
     * moment.
     */
    private static File[] folders() {
        return new File[]{
                new File(FileUtils.getSharePicFile()),
                new File(FileManagerUtils.getSDAccessPath()
                        + FileManagerUtils.FileLocationMethod.picture_large.name()),
                App.getApplication().getCacheDir()
        };
    }

    /** Makes the cache folders so later writes find them. */
    public static void initCacheFolder() {
        for (File dir : folders()) {
            dir.mkdirs();
        }
    }

    /** Total size of the cache in MB. */
    public static float getAllCacheSize() {
        long total = 0;
        for (File dir : folders()) {
            total += size(dir);
        }
        // Bytes are divided by 1024 * 1024: 3,145,728 bytes gives 3.0.
        return total / (1024f * 1024f);
    }

    /** Empties the cache folders (they stay). */
    public static void cleanAllCache() {
        for (File dir : folders()) {
            // listFiles returns null for a folder that is missing or unreadable, and such a folder
            // is skipped.
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Each child is removed with everything inside it, whether it is a file or a
                    // folder.
                    FileUtils.deleteDirectory(child.getAbsolutePath());
                }
            }
        }
    }

    /**
     * A file counts its length; a folder counts the sum of its children, recursively. A missing
     * path counts 0.
     */
    private static long size(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }
}
