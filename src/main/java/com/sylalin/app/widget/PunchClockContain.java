package com.sylalin.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The content under a drop-down check-in menu. While a menu is open it keeps touches from its
 * children and lets them pass up unhandled, so the screen's own onTouchEvent sees the tap and
 * closes the menu instead of the tap reaching the list below.
 */
public class PunchClockContain extends RelativeLayout {
    private boolean mShowing;
    private boolean mShutShowing;

    public PunchClockContain(Context context) {
        super(context);
    }

    public PunchClockContain(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The check-in menu is open. */
    public void setShowing(boolean showing) {
        mShowing = showing;
    }

    /** The second (shutter) menu is open. */
    public void setShutShowing(boolean shutShowing) {
        mShutShowing = shutShowing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mShowing || mShutShowing || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mShowing || mShutShowing) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
