/*
 * Narrows the canvas to the oval inscribed in the box, lets ImageElement stretch the bitmap into
 * the box, then restores the canvas, so a square box yields a round picture.
 */
package com.ixnefen.sdk.bitmapeditor.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;

/**
 * A bitmap cut to the circle (ellipse) inscribed in its box, as used for avatars.
 */
public class CircleElement extends ImageElement {

    public CircleElement(Bitmap bitmap, int width, int height, int x, int y) {
        super(bitmap, width, height, x, y);
    }

    public CircleElement(Context context, int resId, int width, int height, int x, int y) {
        super(context, resId, width, height, x, y);
    }

    @Override
    public void draw(Canvas canvas) {
        Path clip = new Path();
        clip.addOval(mX, mY, mX + mWidth, mY + mHeight, Path.Direction.CW);
        canvas.save();
        // The restore afterwards lifts this clip, so elements drawn later are not cut to the oval.
        canvas.clipPath(clip);
        super.draw(canvas);
        canvas.restore();
    }
}
