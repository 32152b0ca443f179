/*
 * Prepares pictures for the chat, check-in and share screens. Decoding goes through a bounds pass
 * and a sampled pass sharing sampleSize, so large photos load at a reduced size. Scaling, corner
 * rounding and JPEG saving to the upload and share folders build on those decodes. The image
 * pipeline's disk cache is queried through a key built as the pipeline builds its own.
 * recycleViewGroupAndChildViews frees the bitmaps shown by a finished page.
 */
package com.sylalin.app.utils.image;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.sylalin.app.utils.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding, scaling, rounding and saving pictures for chat, check-in and share screens.
 */
public final class ImageUtils {

    /** Long side of a picture prepared for upload. */
    private static final int UPLOAD_MAX_SIDE = 1280;
    /**
     * Every save, whether for upload or for sharing, uses this JPEG quality.
     */
    private static final int JPEG_QUALITY = 85;

    private ImageUtils() {
    }

    /** "res://package/id" for a drawable; the same as {@link ImageResUtils#getResourceUri}. */
    public static Uri getResourceUri(int resId) {
        return ImageResUtils.getResourceUri(resId);
    }

    /** The bitmap with its corners rounded by the radius (pixels). */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        // A new ARGB_8888 bitmap is made so the cut corners can be transparent; the input bitmap
        // is left unchanged.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded rectangle is drawn first as a mask. SRC_IN then keeps the picture only where
        // the mask is, so the two steps must stay in this order.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /** Decodes a picture file; null when it is missing or no picture. */
    public static Bitmap getSDCardImg(String path) {
        // No sampling is done here, so a large photo decodes at full size.
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    public static Bitmap getBitmapByPath(String path) {
        return getSDCardImg(path);
    }

    /** Decodes a file at reduced size: both sides under twice the bounds, proportions kept. */
    public static Bitmap getBitmapFromFile(File file, int maxWidth, int maxHeight) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // The first pass reads only the size, the second decodes the pixels at the chosen sample.
        BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight, maxWidth, maxHeight);
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
    }

    /** The picture for upload, decoded at reduced size (both sides under 2 x 1280 pixels). */
    public static Bitmap getBitmapWithPath(String path) {
        return getBitmapFromFile(new File(path), UPLOAD_MAX_SIDE, UPLOAD_MAX_SIDE);
    }

    /** The picture scaled to the given width, keeping its proportions. */
    public static Bitmap composeBitmap(String path, int width) {
        // With a bound of twice the width, the sampled decode stays at least as wide as the
        // target, so the later scale only shrinks. A 4000 px wide photo at width 500 samples at 4
        // to 1000 px, then scales to 500. A width of 0 or less gives an effectively unbounded
        // decode that is returned unscaled.
        Bitmap src = getBitmapFromFile(new File(path), width > 0 ? width * 2 : Integer.MAX_VALUE / 4,
                Integer.MAX_VALUE / 4);
        if (src == null || width <= 0) {
            return src;
        }
        // The height keeps the proportions and is at least 1: 1000x750 scaled to 500 gives 375.
        int height = Math.max(1, Math.round(src.getHeight() * (width / (float) src.getWidth())));
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    /** The picture behind a gallery uri, at screen size. */
    public static Bitmap attachResizedImage(Context context, Uri uri) {
        // Both bounds are the screen's long side, so on a 1080x1920 screen any photo is sampled
        // against 1920.
        int side = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // The stream is opened twice, because the bounds pass consumes the first one.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, opts);
            }
            opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight, side, side);
            opts.inJustDecodeBounds = false;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, opts);
            }
        } catch (IOException | SecurityException e) {
            // A uri that can't be opened, or one without read permission, gives null.
            return null;
        }
    }

    /** Power of two that brings both sides under twice the bounds, so a big photo decodes cheaply. */
    private static int sampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sample = 1;
        // The sample doubles while either halved side still reaches its bound. For 4000x3000 with
        // bounds of 1280: 2000 reaches 1280, so the sample becomes 2; then 1000 and 750 do not, so
        // 2 is kept and the decode is 2000x1500.
        while (width / (sample * 2) >= maxWidth || height / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        return sample;
    }

    /** The file path of a media-store uri (or of a file uri). */
    public static String getPathFromContentUri(ContentResolver resolver, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri, or one with no scheme, already holds the path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        // The media store's DATA column holds the file path. A missing row gives null, and a null
        // cursor is allowed because try-with-resources skips closing it.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA},
                null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }

    /** Writes the bitmap as JPEG to the path. */
    public static void saveEditImage(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        // The parent folder is made, and any existing file at the path is overwritten.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        }
    }

    /**
     * Saves a picture for upload into the upload folder under the file name.
     *
     * @param recycle whether the bitmap is freed once written
     * @return the saved file's path, or null when it could not be written
     */
    public static String saveBitmap(Bitmap bitmap, String fileName, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        // The name is appended as given, so the caller supplies the extension.
        String path = FileUtils.getUploadPicFile() + fileName;
        try {
            saveEditImage(bitmap, path);
            return path;
        } catch (IOException e) {
            return null;
        } finally {
            // Recycling is in the finally block, so the bitmap is freed even when the write
            // failed.
            if (recycle) {
                bitmap.recycle();
            }
        }
    }

    /** Saves a product or topic picture for sharing; its path, or "" when it failed. */
    public static String saveProductBitmapToFile(String name, Bitmap bitmap) {
        // ".jpg" is added here; a failed write gives "" rather than null.
        String path = FileUtils.getSharePicFile() + name + ".jpg";
        try {
            saveEditImage(bitmap, path);
            return path;
        } catch (IOException e) {
            return "";
        }
    }

    private static CacheKey diskKey(Uri uri) {
        // The key is built the way the pipeline keys its encoded disk entries, so lookups find
        // what the pipeline stored.
        return DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(uri), null);
    }

    /** True when the image pipeline already holds this picture on disk. */
    public static boolean isImageDownloaded(Uri uri) {
        if (uri == null) {
            return false;
        }
        try {
            // Any runtime failure of the pipeline lookup counts as not downloaded.
            return ImagePipelineFactory.getInstance().getMainFileCache().hasKey(diskKey(uri));
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The image pipeline's disk file of this picture, or null. */
    public static File getCachedImageOnDisk(Uri uri) {
        BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache()
                .getResource(diskKey(uri));
        // A picture that is not on disk, or a resource that is not file-backed, gives null.
        return resource instanceof FileBinaryResource ? ((FileBinaryResource) resource).getFile() : null;
    }

    /**
     * Frees the bitmaps shown by the page's image views (and with recycleRoot, by the page
     * itself); the page must not be shown again.
     */
    public static void recycleViewGroupAndChildViews(ViewGroup group, boolean recycleRoot) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                // Nested groups always have their own backgrounds cleared; only the top group
                // follows recycleRoot.
                recycleViewGroupAndChildViews((ViewGroup) child, true);
            } else if (child instanceof ImageView) {
                recycleImageView((ImageView) child);
            }
        }
        if (recycleRoot) {
            // The background is only detached, not recycled.
            group.setBackground(null);
        }
    }

    private static void recycleImageView(ImageView view) {
        Drawable drawable = view.getDrawable();
        // The drawable is detached before recycling, so the view never draws a recycled bitmap.
        // The isRecycled check skips a bitmap already freed through another view.
        view.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
