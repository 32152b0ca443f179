/*
 * Every load first tags the view with its source, then answers from the LRU memory cache if it
 * can. Otherwise, on a pool of four threads, it decodes a local file or fetches a web picture
 * through FileLoader.download into a file derived by FileManagerUtils, then puts the bitmap in
 * memory. Every answer is posted to the main thread, where deliver drops it if the view has since
 * been tagged with another source. The public methods differ only in the local flag and the
 * listener; downLoadBitmap passes no view.
 */
package com.sylalin.app.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.sylalin.app.utils.file.FileManagerUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import utan.renyuxian.R;

/**
 * Loads pictures into image views: from memory, else from the file kept for the URL, else from
 * the network (kept for next time). A view shows the picture last asked for it, even when an
 * older request answers later. Listeners are called on the main thread after the view is set.
 */
public final class ImageLoader {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The limit is in bytes: an eighth of the heap, capped at 32 MB, so a 192 MB heap gives 24 MB
     * and a 512 MB heap gives 32 MB.
     */
    private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, 32L * 1024 * 1024)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Counts the bitmap's pixel bytes, so the limit above applies to picture memory rather
            // than to the number of entries.
            return value.getRowBytes() * value.getHeight();
        }
    };

    private ImageLoader() {
    }

    public interface DownLoadBitmapListener {

        void onDownLoadCompleted(String url, Bitmap bitmap);

        void onDownLoadFailed(String url, Bitmap bitmap);
    }

    public static void display(ImageView view, String url) {
        display(view, url, null);
    }

    public static void display(ImageView view, String url, DownLoadBitmapListener listener) {
        load(view, url, false, listener);
    }

    /** Chat pictures: the same loading as {@link #display}. */
    public static void displayWeiChatImageView(ImageView view, String url) {
        load(view, url, false, null);
    }

    /** Chat pictures: the same loading as {@link #display}. */
    public static void displayWeiChatImageView(ImageView view, String url, DownLoadBitmapListener listener) {
        load(view, url, false, listener);
    }

    /** A picture file on this device. */
    public static void displayPhoto(ImageView view, String path) {
        displayPhoto(view, path, null);
    }

    public static void displayPhoto(ImageView view, String path, DownLoadBitmapListener listener) {
        load(view, path, true, listener);
    }

    /** Fetches a picture into the caches without showing it. */
    public static void downLoadBitmap(String url, DownLoadBitmapListener listener) {
        load(null, url, false, listener);
    }

    private static void load(final ImageView view, final String source, final boolean local,
            final DownLoadBitmapListener listener) {
        if (view != null) {
            // Tagging comes before every early return, so even a failed or cached load replaces
            // the source that a slower, older request would otherwise set.
            view.setTag(R.id.image_loader_source, source);
        }
        if (source == null || source.length() == 0
                || (!local && !(source.startsWith("http://") || source.startsWith("https://")))) {
            deliver(view, source, null, listener);
            return;
        }
        // The cache is keyed by the source string alone, so the same string loaded as a path or as
        // a URL shares one entry.
        Bitmap cached = MEMORY.get(source);
        if (cached != null) {
            deliver(view, source, cached, listener);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = local ? decode(new File(source)) : fetch(source);
                if (bitmap != null) {
                    MEMORY.put(source, bitmap);
                }
                deliver(view, source, bitmap, listener);
            }
        });
    }

    private static Bitmap fetch(String url) {
        File file = new File(FileManagerUtils.getFilePathFromUrl(url,
                FileManagerUtils.FileLocationMethod.picture_large));
        // A non-empty file at the derived path is used as it is; otherwise the download must
        // succeed before decoding.
        if (!(file.isFile() && file.length() > 0) && !FileLoader.download(url, file)) {
            return null;
        }
        return decode(file);
    }

    /** Decodes at no more than twice the screen size. */
    private static Bitmap decode(File file) {
        if (!file.isFile()) {
            return null;
        }
        // The first decode reads only the bounds; with a screen 1080 pixels wide, the side is
        // 2160.
        int side = android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels * 2;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), opts);
        int sample = 1;
        // The sample doubles while halving again would still leave a side of at least that size,
        // so a 5000 by 3000 picture stops at 2 and decodes at 2500 by 1500. With a side of zero
        // every quotient would pass and the loop would never end, which the side > 0 guard
        // prevents.
        while (side > 0 && (opts.outWidth / (sample * 2) >= side || opts.outHeight / (sample * 2) >= side)) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), opts);
    }

    private static void deliver(final ImageView view, final String source, final Bitmap bitmap,
            final DownLoadBitmapListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // A view tagged with another source has moved on, so this stale answer is dropped,
                // listener included; an answer for a null source is never dropped this way.
                if (view != null && source != null && !source.equals(view.getTag(R.id.image_loader_source))) {
                    return;
                }
                if (bitmap != null) {
                    if (view != null) {
                        view.setImageBitmap(bitmap);
                    }
                    if (listener != null) {
                        listener.onDownLoadCompleted(source, bitmap);
                    }
                } else if (listener != null) {
                    listener.onDownLoadFailed(source, null);
                }
            }
        });
    }
}
