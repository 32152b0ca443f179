/*
 * Bar that turns two taps within 300 ms into one double-tap report. A first tap sets
 * mWaitingForSecond and posts mWindowEnd to clear it after 300 ms. A tap while the flag is set
 * cancels that post, clears the flag and calls the listener.
 */
package com.sylalin.app.widget.doubleClick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A bar (the chat's title bar) that reports a double tap, the way DoubleClickTextView does: the
 * first tap opens a 300 ms window, a second tap inside it is the double tap.
 */
public class DoubleClickRelativeLayout extends RelativeLayout {
    private static final int DELAY_MILLIS = 300;
    private OnDoubleClickListener mOnDoubleClickListener;
    /**
     * True while the window opened by a first tap is still open.
     */
    private boolean mWaitingForSecond;

    /**
     * Ends the window when no second tap came in time.
     */
    private final Runnable mWindowEnd = new Runnable() {
        @Override
        public void run() {
            mWaitingForSecond = false;
        }
    };

    public DoubleClickRelativeLayout(Context context) {
        super(context);
    }

    public DoubleClickRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This replaces any OnClickListener set earlier on this view.
     */
    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        mOnDoubleClickListener = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps open no window and are ignored.
                if (mOnDoubleClickListener == null) {
                    return;
                }
                if (!mWaitingForSecond) {
                    mWaitingForSecond = true;
                    // Taps at 0 and 250 ms make a double tap. Taps at 0 and 350 ms do not: the
                    // window closed at 300, and the second tap opens a new one.
                    postDelayed(mWindowEnd, DELAY_MILLIS);
                } else {
                    // Cancelling the pending end keeps it from firing later into a window that a
                    // new first tap might have opened.
                    removeCallbacks(mWindowEnd);
                    mWaitingForSecond = false;
                    mOnDoubleClickListener.onDoubleClick(DoubleClickRelativeLayout.this);
                }
            }
        });
    }
}
