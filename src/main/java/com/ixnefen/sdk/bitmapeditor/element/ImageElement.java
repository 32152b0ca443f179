/*
 * Draws a whole bitmap scaled to fill its box, with bitmap filtering for smoother scaling; the
 * resource constructor decodes the bitmap once, at construction.
 */
package com.ixnefen.sdk.bitmapeditor.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A bitmap stretched into its box.
 */
public class ImageElement extends Element {

    protected final Bitmap mBitmap;

    public ImageElement(Bitmap bitmap, int width, int height, int x, int y) {
        super(width, height, x, y);
        mBitmap = bitmap;
    }

    public ImageElement(Context context, int resId, int width, int height, int x, int y) {
        this(BitmapFactory.decodeResource(context.getResources(), resId), width, height, x, y);
    }

    @Override
    public void draw(Canvas canvas) {
        // A resource that failed to decode leaves the bitmap null, and the element then draws
        // nothing.
        if (mBitmap != null) {
            // The null source rectangle takes the whole bitmap, so the shape follows the box, not
            // the image's aspect ratio.
            canvas.drawBitmap(mBitmap, null, getBounds(), new Paint(Paint.FILTER_BITMAP_FLAG));
        }
    }
}
