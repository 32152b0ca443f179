/*
 * Both public methods measure a view's bounds on screen through the shared screenRect, so the
 * photo viewer can open its animation from where the picture sits.
 */
package com.sylalin.app.utils;

import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

/**
 * Screen rectangles of pictures, handed to the photo viewer so it can open from where the picture
 * sits.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** The view's rectangle on screen. */
    public static Rect getImageViewRect(ImageView view) {
        return screenRect(view);
    }

    /**
     * The rectangle of the picture of this uri; the picture fills its drawee view, so it is the
     * view's rectangle on screen.
     */
    public static Rect getRectFromSimpleDraweeViewAndUri(View view, Uri uri) {
        return screenRect(view);
    }

    /**
     * getLocationOnScreen gives the view's top-left corner, and the view's size is added to it. A
     * 200x100 view at (40, 300) gives Rect(40, 300, 240, 400). Before layout, the size is 0 and
     * the rectangle is empty.
     */
    private static Rect screenRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight());
    }
}
