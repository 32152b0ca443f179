/*
 * Builds storage paths for the photo picker's share and upload images, resolves a Uri to a
 * file-system path, and creates files along with their parent directories. getSharePicFile and
 * getUploadPicFile first check for mounted external storage and then build on getSDAccessPath.
 * When storage is not mounted, they fall back to a fixed internal app directory. getFileName turns
 * the timestamp from getCharacterAndNumber into a jpg name, which a caller can join to one of
 * those directories and pass to createFile.
 */
package com.ixnefen.app.sdk.utanphotopicker.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.sylalin.app.utils.file.FileManagerUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {
    /**
     * True only when the external storage state is exactly MEDIA_MOUNTED, so a read-only mount
     * counts as unavailable.
     */
    public static boolean sdCardIsExsit() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static String getSDAccessPath (Context context)
    {
        // Stays null when storage is not mounted, so callers must check sdCardIsExsit first, as
        // the two path builders below do.
        String fileDir = null ;

        if (FileUtils.sdCardIsExsit())
        {
            // Before KITKAT a fixed folder under the storage root is used; from KITKAT on, the
            // app's own external cache directory is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            {
                fileDir = Environment.getExternalStorageDirectory().getPath() + "/data/com.ixnefen.app.utantoutiao" ;

            }
            else
            {
                File baseDir = context.getExternalCacheDir();
                if (null == baseDir)
                {
                    // getExternalCacheDir can return null, so the directory is obtained from
                    // FileManagerUtils instead.
                    baseDir = FileManagerUtils.createExternalCacheDir(context);
                }
                // The concatenation goes through File.toString, which yields the directory's path.
                fileDir = baseDir + "" ;
            }
        }

        return fileDir ;
    }

    public static String getSharePicFile (Context context) {
        if (sdCardIsExsit()) {
            return  FileUtils.getSDAccessPath(context) + "/file/share/";
        } else {
            return "/data/data/com.ixnefen.app.utantoutiao/files/share/";
        }
    }

    /**
     * 获取upload图片存放的文件
     * @param context
     * @return
     */
    public static String getUploadPicFile (Context context){
        if (sdCardIsExsit()) {
            return  FileUtils.getSDAccessPath(context) + "/file/";
        } else {
            return "/data/data/com.ixnefen.app.utantoutiao/files/";
        }


    }

    public static boolean createFile(String destFileName) {
        boolean isCreated = false;
        File file = new File(destFileName);
        // Parent directories are made before the separator check, so a path ending in a separator
        // still gets its parents created but returns false.
        if (!file.getParentFile().exists()) {
            // 如果文件所在的目录不存在，则创建目录
            if (!file.getParentFile().mkdirs()) {
                return false;
            }
        }
        // 以分隔符结尾的是目录，不创建
        if (destFileName.endsWith(File.separator)) {
            return false;
        }
        // An existing file counts as success, while an IOException from createNewFile leaves the
        // result false.
        if (file.exists()) {
            isCreated = true;
        } else {
            // 创建文件
            try {
                if (file.createNewFile()) {
                    isCreated = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return isCreated;
    }

    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        // A Uri with no scheme or with the file scheme is taken as a direct path.
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // For content Uris the DATA column of the first row is read; a null cursor, an empty
            // result or a missing column leaves the result null, and any other scheme also returns
            // null.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    public static String getCharacterAndNumber() {
        // Produces a 14-digit string of year, month, day, hour, minute and second in the default
        // time zone, so two calls in the same second return the same value.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);

        return str;
    }

    /**
     * 生成一个以当前时间命名的xxxxx.jpg文件名
     *
     * @return
     */
    public static String getFileName() {
        String fileNameRandom = getCharacterAndNumber();
        return fileNameRandom + ".jpg";
    }

}
