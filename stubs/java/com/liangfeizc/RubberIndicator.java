/*
 * Stand-in for RubberIndicator (com.liangfeizc.RubberIndicator), which no registry serves.
 * Written from the app's calls.
 */
package com.liangfeizc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, with the current page's dot drawn larger; moving left or right
 * shifts the large dot one place and tells the listener.
 */
public class RubberIndicator extends View {

    /** Told after the large dot moved. */
    public interface OnMoveListener {
        void onMovedToLeft();

        void onMovedToRight();
    }

    private static final int SMALL_COLOR = Color.rgb(0xdd, 0xdd, 0xdd);
    private static final int LARGE_COLOR = Color.rgb(0xff, 0x8a, 0x65);

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCount;
    private int mFocusPosition;
    private OnMoveListener mOnMoveListener;

    public RubberIndicator(Context context) {
        super(context);
    }

    public RubberIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows {@code count} dots with the first one current. */
    public void setCount(int count) {
        mCount = count;
        mFocusPosition = 0;
        invalidate();
    }

    public void setOnMoveListener(OnMoveListener listener) {
        mOnMoveListener = listener;
    }

    /**
     * Moves the large dot at once with no animation, unlike the library, whose dots slide to their
     * new places before the move ends.
     */
    public void moveToLeft() {
        if (mFocusPosition > 0) {
            mFocusPosition--;
            invalidate();
            if (mOnMoveListener != null) {
                mOnMoveListener.onMovedToLeft();
            }
        }
    }

    public void moveToRight() {
        if (mFocusPosition < mCount - 1) {
            mFocusPosition++;
            invalidate();
            if (mOnMoveListener != null) {
                mOnMoveListener.onMovedToRight();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCount == 0) {
            return;
        }
        float slot = getWidth() / (float) mCount;
        float radius = Math.min(slot, getHeight()) / 4f;
        for (int i = 0; i < mCount; i++) {
            boolean focus = i == mFocusPosition;
            mPaint.setColor(focus ? LARGE_COLOR : SMALL_COLOR);
            canvas.drawCircle(slot * (i + 0.5f), getHeight() / 2f, focus ? radius * 1.6f : radius, mPaint);
        }
    }
}
