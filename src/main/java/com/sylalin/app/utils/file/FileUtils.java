/*
 * Roots all of the app's own folders in getSDAccessPath: shared storage when a card is present,
 * otherwise the internal files folder. The share, upload, video and APK paths are fixed subpaths
 * of that root. The root folder is made on every call. Other members handle file chores: listing a
 * folder, deleting recursively, reading a zip's first file, copying streams, asking a server for a
 * file's size and formatting byte counts. The card check and the card path come from the photo
 * picker's FileUtils that this class extends.
 */
package com.sylalin.app.utils.file;

import com.ixnefen.app.sdk.utancommon.App;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The app's file places (share pictures, uploads, login videos, the update APK) and file chores.
 * It builds on the photo picker's FileUtils (card check, Uri to path) and roots everything in this
 * app's storage folder.
 */
public class FileUtils extends com.ixnefen.app.sdk.utanphotopicker.utils.FileUtils {

    /**
     * The update APK is always stored under this one name, so each download replaces the last.
     */
    private static final String APK_NAME = "renyuxian.apk";

    /**
     * The app's storage folder: its folder on shared storage when a card is mounted, else its
     * private files folder. No trailing "/".
     */
    public static String getSDAccessPath() {
        App app = App.getApplication();
        String path = null;
        // The card path is asked for only when a card is present; a null result falls back to the
        // internal files folder.
        if (sdCardIsExsit()) {
            path = getSDAccessPath(app);
        }
        if (path == null) {
            path = app.getFilesDir().getAbsolutePath();
        }
        // The folder is made on every call so callers can write without checking; getSharePicFile
        // and the other folder getters rely on this.
        new File(path).mkdirs();
        return path;
    }

    /** Folder of composed share pictures, ending with "/". */
    public static String getSharePicFile() {
        return getSDAccessPath() + "/file/share/";
    }

    /** Folder of pictures and files prepared for upload or downloaded for use, ending with "/". */
    public static String getUploadPicFile() {
        return getSDAccessPath() + "/file/";
    }

    /** Folder of the downloaded login background videos, ending with "/". */
    public static String getSaveVideoPosition() {
        return getSDAccessPath() + "/file/video/";
    }

    /** Where the downloaded update is stored. */
    public static String getApkSavePath() {
        return getSDAccessPath() + "/file/" + APK_NAME;
    }

    /** Names of the files in the folder; empty when there is none. */
    public static List<String> getFileNameForDirectory(String dir) {
        List<String> names = new ArrayList<String>();
        // listFiles gives null for a missing path or a non-folder, which yields an empty list.
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    names.add(f.getName());
                }
            }
        }
        return names;
    }

    /** Full paths of the .mp4 files in the folder, by name. */
    public static List<String> getLocalVideoPath(String dir) {
        List<String> paths = new ArrayList<String>();
        for (String name : getFileNameForDirectory(dir)) {
            // The match is case-sensitive, so "clip.MP4" is left out.
            if (name.endsWith(".mp4")) {
                paths.add(new File(dir, name).getAbsolutePath());
            }
        }
        // Sorting full paths in one folder orders the files by name.
        java.util.Collections.sort(paths);
        return paths;
    }

    public static boolean checkFileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).isFile() && new File(path).delete();
    }

    /** Deletes the folder with everything in it. */
    public static boolean deleteDirectory(String path) {
        return path != null && delete(new File(path));
    }

    /**
     * Children are deleted first, because File.delete fails on a folder that is not empty. The
     * result is true only if the top entry was removed; failures below it are ignored.
     */
    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** Deletes a cached data file (such as the timer page's "timer.json") from the app's files. */
    public static boolean delTimerFile(String name) {
        // The name is resolved against the internal files folder, not against getSDAccessPath.
        File file = new File(App.getApplication().getFilesDir(), name);
        return file.exists() && file.delete();
    }

    /** The archive positioned at its first file entry, or null when it holds none. */
    public static ZipInputStream getFileFromZip(InputStream in) throws IOException {
        ZipInputStream zis = new ZipInputStream(in);
        ZipEntry entry;
        // Folder entries are skipped. The returned stream is positioned at the first file, so
        // reading from it yields that file's bytes, and the caller must close it.
        while ((entry = zis.getNextEntry()) != null) {
            if (!entry.isDirectory()) {
                return zis;
            }
        }
        // With no file entry, the stream (and with it the given input) is closed and null is
        // returned.
        zis.close();
        return null;
    }

    /** Copies the stream to the file stream and closes both. */
    public static void writeExtractedFileToDisk(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            // Copies until read returns -1 (or a 0-byte read); flush pushes out buffered bytes
            // before the close.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.flush();
        } finally {
            // Both streams are closed even when the copy fails, the output first.
            out.close();
            in.close();
        }
    }

    /** Size of a remote file from its headers, or -1 when unknown or unreachable. */
    public static int getRemoteFileLength(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // A HEAD request fetches only the headers, with a 5-second connect timeout.
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("HEAD");
            // Any status outside 200 to 299 gives -1.
            if (conn.getResponseCode() / 100 != 2) {
                return -1;
            }
            // getContentLength is -1 when the header is missing or does not fit in an int.
            return conn.getContentLength();
        } catch (IOException e) {
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Bytes as "512B", "1.50KB", "2.25MB" or "1.00GB". */
    public static String formatFileSize(long size) {
        // 1536 bytes gives "1.50KB"; 2,359,296 bytes gives "2.25MB". The locale is fixed so the
        // decimal point is always ".".
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }
}
