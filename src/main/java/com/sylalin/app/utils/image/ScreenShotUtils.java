/*
 * Renders a view that is already laid out into a bitmap, scales it to a wanted width and saves it
 * through ImageUtils, returning the path or null.
 */
package com.sylalin.app.utils.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.IOException;

/**
 * Saves what a view shows as a share picture.
 */
public final class ScreenShotUtils {

    private ScreenShotUtils() {
    }

    /**
     * Draws the view at the given width (keeping its proportions) and saves it as JPEG.
     *
     * @return the path, or null when the view has no size yet or the file couldn't be written
     */
    public static String shootView(View view, String path, int width) {
        // Before layout the view has zero size, and createBitmap would reject a zero size.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The view is drawn over white, so its transparent areas come out white instead of empty
        // in the saved picture.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        if (width > 0 && width != bitmap.getWidth()) {
            // The height keeps the proportions: 1080x1920 scaled to 540 gives round(1920 * 0.5) =
            // 960. Math.max keeps it at least 1 for very wide views.
            int height = Math.max(1, Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth())));
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        try {
            ImageUtils.saveEditImage(bitmap, path);
            return path;
        } catch (IOException e) {
            return null;
        }
    }
}
