/*
 * Custom on/off switch drawn from a single boolean. onDraw paints a rounded track in the on or off
 * colour, with a white knob at the right end when on and the left end when off. A touch that ends
 * flips the state, redraws, tells the listener and performs a click. setCheck changes the state
 * and redraws without calling the listener.
 */
package com.sylalin.app.widget.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch: a rounded track, green when on and grey when off, with a white knob at the
 * matching end. A tap flips it and tells the listener; setCheck sets it from the data without
 * telling anyone.
 */
public class SlipButton extends View {
    private static final int COLOR_ON = Color.rgb(0x3A, 0xB6, 0xA6);
    private static final int COLOR_OFF = Color.rgb(0xCC, 0xCC, 0xCC);

    /** Told each time the user flips the switch. */
    public interface OnChangedListener {
        void OnChanged(boolean CheckState);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();
    private boolean mChecked;
    private OnChangedListener mListener;

    public SlipButton(Context context) {
        this(context, null);
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void SetOnChangedListener(OnChangedListener listener) {
        mListener = listener;
    }

    /**
     * Does not call the listener, so showing a stored state does not count as the user flipping
     * it.
     */
    public void setCheck(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return mChecked;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 52 x 30 dp; resolveSize lets an exact or tighter size from the parent win.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        mTrack.set(0, 0, w, h);
        mPaint.setColor(mChecked ? COLOR_ON : COLOR_OFF);
        // A corner radius of half the height makes both ends of the track half circles.
        canvas.drawRoundRect(mTrack, h / 2, h / 2, mPaint);
        // Leaves a margin of h/15 around the knob: at 30 px high the knob radius is 15 - 2 = 13.
        float radius = h / 2 - h / 15;
        // The knob's centre sits h/2 in from the chosen end, so it is concentric with that rounded
        // end.
        float cx = mChecked ? w - h / 2 : h / 2;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, h / 2, radius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // The state flips when the finger lifts; down and move events are only consumed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mChecked = !mChecked;
            invalidate();
            if (mListener != null) {
                mListener.OnChanged(mChecked);
            }
            // performClick lets any click listener and accessibility services hear the tap as
            // well.
            performClick();
        }
        // Returning true for the down event keeps the rest of the gesture coming to this view.
        return true;
    }
}
