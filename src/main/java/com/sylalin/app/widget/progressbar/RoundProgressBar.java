/*
 * Draws a ring whose white arc animates from zero to an angle derived from the fish index, with
 * the weight as text in its centre. setRyFit and setWeight only store values. startProgress
 * computes the target with degreesOf and posts mStep, which adds a few degrees per frame, tells
 * the listener, redraws, and reposts itself until the target is reached. onDraw reads only
 * mProgress and mWeight. Detaching removes any pending step so the animation stops.
 */
package com.sylalin.app.widget.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring of a weighing: the arc grows from nothing to the share of the fish index (0 to 100)
 * of a full turn, with the weight written in the middle. While it grows the listener hears each
 * step in degrees, which the weight page uses as the hue of its background.
 */
public class RoundProgressBar extends View {
    private static final int FRAME_MILLIS = 10;
    /**
     * At 4 degrees per 10 ms frame, a full 360-degree ring takes 90 steps, a little under a second
     * plus scheduling delay.
     */
    private static final int STEP_DEGREES = 4;

    /** Told each step of the growing arc, in degrees from 0 to the target. */
    public interface RoundProgressListener {
        void onProgress(int progress);
    }

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mRyFit;
    private float mWeight;
    private int mProgress;
    private int mTarget;
    private RoundProgressListener mListener;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            // min keeps the last step from overshooting: from 176 toward a target of 178, the next
            // value is 178, not 180.
            mProgress = Math.min(mProgress + STEP_DEGREES, mTarget);
            if (mListener != null) {
                mListener.onProgress(mProgress);
            }
            invalidate();
            // The runnable reposts itself on the view's handler until the target is met; with a
            // target of 0 it runs once and reports 0.
            if (mProgress < mTarget) {
                postDelayed(this, FRAME_MILLIS);
            }
        }
    };

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        // Stroke and text sizes are given in dp and scaled by the display density, so 8 dp becomes
        // 16 px at density 2.
        mRingPaint.setStrokeWidth(8 * density);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(32 * density);
    }

    public void setRyFit(float ryFit) {
        // Only stored: the arc changes on the next startProgress, which reads this value, whereas
        // setWeight redraws at once.
        mRyFit = ryFit;
    }

    public void setWeight(float weight) {
        mWeight = weight;
        invalidate();
    }

    /** The arc for a fish index: its share of 100 as degrees of a full turn. */
    static int degreesOf(float ryFit) {
        // Values outside 0 to 100 are clamped, then scaled by 360/100: 50 gives 180, 33.3 gives
        // 119.88 rounded to 120, and 150 gives 360. NaN passes through min and max and rounds to
        // 0.
        float clamped = Math.max(0, Math.min(100, ryFit));
        return Math.round(clamped * 3.6f);
    }

    /**
     * Grows the arc again from nothing to the current fish index.
     */
    public void startProgress(RoundProgressListener listener) {
        mListener = listener;
        // Cancels a run in progress so two runnables never advance mProgress at once; calling
        // again restarts the arc from 0.
        removeCallbacks(mStep);
        mProgress = 0;
        mTarget = degreesOf(mRyFit);
        post(mStep);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mStep);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring sits in the largest centred square and is inset by the stroke width, so the
        // thick stroke, which straddles the oval's edge, is not clipped by the view bounds.
        float inset = mRingPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        mOval.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        mRingPaint.setColor(Color.argb(0x55, 0xFF, 0xFF, 0xFF));
        // A translucent full circle is drawn first as the track, so the white progress arc paints
        // over it.
        canvas.drawArc(mOval, 0, 360, false, mRingPaint);
        mRingPaint.setColor(Color.WHITE);
        // The sweep starts at -90 degrees, the top of the ring, and runs clockwise by mProgress
        // degrees.
        canvas.drawArc(mOval, -90, mProgress, false, mRingPaint);
        // Centres the text vertically: ascent is negative, so subtracting half of descent plus
        // ascent moves the baseline down by half the glyph height.
        float baseline = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(String.valueOf(mWeight), getWidth() / 2f, baseline, mTextPaint);
    }
}
