/*
 * TextView that paints a filled circle behind its own text. The circle is centred and as large as
 * the view's shorter side allows, in a fixed colour, with the text in white on top.
 */
package com.sylalin.app.widget.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The round start / pause / continue button of the run map: its text drawn on a filled circle.
 * The screen reads the text back to know the run's state.
 */
public class CircleView extends TextView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        mPaint.setColor(Color.rgb(0x3A, 0xB6, 0xA6));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the shorter side, so the circle fits inside a view that is not square.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        // The text is drawn after the circle so it lies on top of it.
        super.onDraw(canvas);
    }
}
