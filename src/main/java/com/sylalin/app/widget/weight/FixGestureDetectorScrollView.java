/*
 * Decides, gesture by gesture, whether the scroll view steals touches from its children, by
 * comparing movement from the down point along each axis.
 */
package com.sylalin.app.widget.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scroll view that takes over a gesture only when it is more vertical than horizontal, so
 * sideways swipes still reach the pickers and pagers inside it.
 */
public class FixGestureDetectorScrollView extends ScrollView {
    private float mDownX;
    private float mDownY;

    public FixGestureDetectorScrollView(Context context) {
        super(context);
    }

    public FixGestureDetectorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // The down event still reaches ScrollView so it records its own start and can
                // intercept later moves; returning false leaves the down with the child.
                super.onInterceptTouchEvent(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                // Ties go to the scroll view: a move of 10 px across and 10 px down is not treated
                // as sideways.
                if (Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
                    return false;
                }
                return super.onInterceptTouchEvent(ev);
            default:
                return super.onInterceptTouchEvent(ev);
        }
    }
}
