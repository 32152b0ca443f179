/*
 * Keeps text, colour, size and alignment, set through setters over defaults (empty, black, 30
 * pixels, normal), and lays the text out anew on every draw, so values must be set before
 * BitmapEditor draws.
 */
package com.ixnefen.sdk.bitmapeditor.element;

import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Text laid out in its box: wrapped to the box width, starting at the box top, cut at the box
 * bottom.
 */
public class TextElement extends Element {

    private String mText = "";
    private int mTextColor = Color.BLACK;
    private float mTextSize = 30f;
    private Layout.Alignment mAlign = Layout.Alignment.ALIGN_NORMAL;

    public TextElement(int width, int height, int x, int y) {
        super(width, height, x, y);
    }

    public void setText(String text) {
        // null becomes empty text, so the layout never gets null.
        mText = text == null ? "" : text;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    /** Size in picture pixels. */
    public void setTextSize(float size) {
        mTextSize = size;
    }

    public void setAlign(Layout.Alignment align) {
        mAlign = align;
    }

    @Override
    public void draw(Canvas canvas) {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(mTextColor);
        paint.setTextSize(mTextSize);
        // The wrap width is at least 1, so a zero or negative box width still makes a layout; line
        // spacing is plain (multiplier 1, extra 0).
        StaticLayout layout = new StaticLayout(mText, paint, Math.max(1, mWidth), mAlign, 1f, 0f,
                false);
        canvas.save();
        // The clip is set in picture coordinates before translating, so it covers exactly the box;
        // the translate then puts the layout's origin at the box's top-left corner.
        canvas.clipRect(getBounds());
        canvas.translate(mX, mY);
        layout.draw(canvas);
        canvas.restore();
    }
}
