/*
 * Maps each URL to one file path so a downloaded or uploaded file can be found again from its URL.
 * The path is "<storage>/<kind>/<md5 of url><ext>", where the kind folder is the
 * FileLocationMethod name and is made on each lookup. The class also copies and deletes files and
 * picks an external cache folder.
 */
package com.sylalin.app.utils.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Where downloaded files live: each URL maps to one file under a folder per kind, so a picture
 * fetched (or uploaded) once is found again by its URL.
 */
public final class FileManagerUtils {

    /** Kind of a file kept by URL; its name is the folder under the app's storage. */
    public enum FileLocationMethod {
        /**
         * The constant names are used as folder names, so renaming one moves where files are
         * looked up.
         */
        picture_large,
        /** Other downloads (voice messages, share pictures) kept by URL. */
        file
    }

    private FileManagerUtils() {
    }

    /** The app's storage folder, ending with "/". */
    public static String getSDAccessPath() {
        return FileUtils.getSDAccessPath() + "/";
    }

    /** The file a picture from this URL is kept in. */
    public static String getFilePathFromUrl(String url) {
        return getFilePathFromUrl(url, FileLocationMethod.picture_large);
    }

    public static String getFilePathFromUrl(String url, FileLocationMethod method) {
        // The name is the URL's MD5 in hex. A null URL is hashed as empty text, so all null URLs
        // share one file.
        String name = md5(url == null ? "" : url);
        String ext = "";
        if (url != null) {
            String last = url.substring(url.lastIndexOf('/') + 1);
            int q = last.indexOf('?');
            if (q >= 0) {
                last = last.substring(0, q);
            }
            int dot = last.lastIndexOf('.');
            if (dot >= 0 && last.length() - dot <= 5) {
                ext = last.substring(dot);
            }
        }
        File dir = new File(getSDAccessPath() + method.name());
        // The folder is made on each lookup, so callers can write to the returned path directly.
        dir.mkdirs();
        return new File(dir, name + ext).getAbsolutePath();
    }

    public static boolean deleteFile(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        // Only a regular file is deleted; a folder or a missing path gives false.
        return file.isFile() && file.delete();
    }

    public static void copyFile(File from, File to) throws IOException {
        File parent = to.getParentFile();
        // The target's folder is made first. An existing target is overwritten, and both streams
        // are closed even when the copy fails.
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * The app's folder on shared storage, made when the system didn't give one; the app's own
     * cache folder when there is no shared storage.
     */
    public static File createExternalCacheDir(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // When storage is mounted, this is "Android/data/<package>/cache" under the shared
            // storage root, created if missing. When storage is not mounted, or the folder can't
            // be made, the app's internal cache folder is returned.
            File dir = new File(Environment.getExternalStorageDirectory(),
                    "Android/data/" + context.getPackageName() + "/cache");
            if (dir.exists() || dir.mkdirs()) {
                return dir;
            }
        }
        return context.getCacheDir();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // "%032x" pads to 32 hex digits, keeping the leading zeros that BigInteger drops.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // If MD5 or UTF-8 is unavailable, the decimal hashCode is used instead; it is shorter
            // and can be negative.
            return String.valueOf(text.hashCode());
        }
    }
}
