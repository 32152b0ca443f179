/*
 * One LRU cache of bitmaps for the process, built on the first getInstance call and sized in bytes
 * from the memory class.
 */
package com.sylalin.app.model;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * The app's memory cache of decoded pictures, sized from the memory the system gives the app
 * (an eighth of it); made once at start-up.
 */
public final class SylalinBitmapCache {

    private static SylalinBitmapCache sInstance;
    private final LruCache<String, Bitmap> mCache;

    private SylalinBitmapCache(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without the activity service, the size is worked out from 64 MB, giving 8 MB.
        int memoryMb = am == null ? 64 : am.getMemoryClass();
        // The memory class is in megabytes, so 128 gives 128 * 1024 * 1024 / 8 = 16,777,216 bytes,
        // with each bitmap weighed by its pixel bytes.
        mCache = new LruCache<String, Bitmap>(memoryMb * 1024 * 1024 / 8) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static synchronized SylalinBitmapCache getInstance(Context context) {
        if (sInstance == null) {
            // Later calls ignore their context and return this first instance.
            sInstance = new SylalinBitmapCache(context.getApplicationContext());
        }
        return sInstance;
    }
}
