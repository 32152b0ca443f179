/*
 * Scrolls like a ScrollView but takes a touch gesture away from its children only when the gesture
 * moves mostly vertically. Each constructor builds a GestureDetector around YScrollDetector, and
 * onInterceptTouchEvent intercepts only when both the normal ScrollView decision and the
 * detector's answer are true.
 */
package com.sylalin.app.widget.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    private GestureDetector mGestureDetector;

    public MyScrollView(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
    }

    /**
     * For a move with distanceY 12 and distanceX 4, onScroll returns true, so the scroll view may
     * intercept; with distanceX 12 and distanceY 4 the child keeps the events.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector is fed every event, including the down event of each gesture.
        return super.onInterceptTouchEvent(ev) & mGestureDetector.onTouchEvent(ev);
    }

    // Return false if we're scrolling in the x direction
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        /**
         * Compares only the step since the previous scroll event; equal magnitudes count as
         * horizontal and return false.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                return true;
            }
            return false;
        }
    }

    private float xDistance, yDistance, xLast, yLast;
}
