/*
 * Holds an element's fixed box and gives BitmapEditor its right and bottom edges for sizing the
 * picture; subclasses draw themselves into that box.
 */
package com.ixnefen.sdk.bitmapeditor.element;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * One piece of a composed picture: a box at (x, y) of width x height pixels in the picture's
 * coordinates, drawn in the order it was added.
 */
public abstract class Element {

    protected final int mWidth;
    protected final int mHeight;
    protected final int mX;
    protected final int mY;

    protected Element(int width, int height, int x, int y) {
        mWidth = width;
        mHeight = height;
        mX = x;
        mY = y;
    }

    /** Right edge of the box, used to size the picture. */
    public int getRight() {
        // x 20 and width 100 give 120.
        return mX + mWidth;
    }

    /** Bottom edge of the box, used to size the picture. */
    public int getBottom() {
        return mY + mHeight;
    }

    protected Rect getBounds() {
        // A new Rect on each call, so a caller may change it without moving the element.
        return new Rect(mX, mY, mX + mWidth, mY + mHeight);
    }

    public abstract void draw(Canvas canvas);
}
