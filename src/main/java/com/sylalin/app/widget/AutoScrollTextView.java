package com.sylalin.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * The class notice line of a chat: its text runs from right to left across the bar and starts
 * again from the right edge of the screen once it has left on the left.
 */
public class AutoScrollTextView extends TextView {
    private static final int FRAME_MILLIS = 30;

    private float mStep;
    private float mTextWidth;
    private float mScreenWidth;
    private float mOffset;
    private boolean mScrolling;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            mOffset += mStep;
            if (mOffset > mTextWidth + mScreenWidth) {
                mOffset = 0;
            }
            invalidate();
            if (mScrolling) {
                postDelayed(this, FRAME_MILLIS);
            }
        }
    };

    public AutoScrollTextView(Context context) {
        super(context);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Measures the text and the screen it runs across; call after setText.
     */
    public void init(WindowManager windowManager) {
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        mTextWidth = paint.measureText(getText().toString());
        mScreenWidth = windowManager.getDefaultDisplay().getWidth();
        mStep = getResources().getDisplayMetrics().density * 1.5f;
        mOffset = 0;
    }

    public void startScroll() {
        if (!mScrolling) {
            mScrolling = true;
            post(mFrame);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mScrolling = false;
        removeCallbacks(mFrame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mScreenWidth == 0) {
            super.onDraw(canvas);
            return;
        }
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        float baseline = (getHeight() - paint.descent() - paint.ascent()) / 2;
        canvas.drawText(getText().toString(), mScreenWidth - mOffset, baseline, paint);
    }
}
