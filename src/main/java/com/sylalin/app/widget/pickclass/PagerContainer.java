/*
 * Container that lets its ViewPager child draw beyond its own bounds and forwards every touch the
 * container receives to that pager. onFinishInflate finds the first ViewPager child. onSizeChanged
 * records the container's centre. onTouchEvent shifts each touch so that the gesture starts at the
 * centre, then hands it to the pager.
 */
package com.sylalin.app.widget.pickclass;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the class pager, whose pages are narrower than the screen so the neighbouring classes
 * show at the sides. It lets the pager draw outside its bounds and hands it the touches made on
 * those side parts, so the user can swipe or tap anywhere across the screen.
 */
public class PagerContainer extends FrameLayout {
    private ViewPager mPager;
    private final Point mCenter = new Point();
    private final Point mInitialTouch = new Point();

    public PagerContainer(Context context) {
        this(context, null);
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, the pager's neighbouring pages would be cut off at the pager's edges.
        setClipChildren(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first ViewPager child is used. This runs only after inflation from a layout
        // file, so a pager added in code is never found and touches go to the default handling.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ViewPager) {
                mPager = (ViewPager) child;
                mPager.setClipChildren(false);
                break;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The centre is where every forwarded gesture is made to start.
        mCenter.x = w / 2;
        mCenter.y = h / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPager == null) {
            return super.onTouchEvent(ev);
        }
        // The down point fixes the offset for the whole gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mInitialTouch.x = (int) ev.getX();
            mInitialTouch.y = (int) ev.getY();
        }
        // Every event of the gesture is shifted by the offset that moves the down point to the
        // centre. In a container 1080 px wide, a down at x 100 is shifted by 440, and a move to
        // 300 arrives at 740. That is 200 px on, as in the real drag.
        ev.offsetLocation(mCenter.x - mInitialTouch.x, mCenter.y - mInitialTouch.y);
        return mPager.dispatchTouchEvent(ev);
    }
}
