package com.sylalin.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utan.renyuxian.R;

/**
 * The tip at the top of a chat that says how many unread messages lie above what is shown; the
 * chat hides it when the user taps it or has loaded that far back.
 */
public class UnReadMessageView extends RelativeLayout {
    private final TextView mTipView;

    public UnReadMessageView(Context context) {
        this(context, null);
    }

    public UnReadMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTipView = new TextView(context);
        mTipView.setGravity(Gravity.CENTER);
        mTipView.setTextColor(getResources().getColor(R.color.shareddata_tip_text));
        mTipView.setBackgroundColor(getResources().getColor(R.color.shareddata_tip_bg));
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        mTipView.setPadding(pad, pad / 2, pad, pad / 2);
        addView(mTipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    /**
     * Shows the count; with nothing unread the tip stays hidden.
     */
    public void showTipView(int unReadNum) {
        if (unReadNum <= 0) {
            setVisibility(GONE);
            return;
        }
        mTipView.setText(getResources().getString(R.string.shareddata_unread_tip, unReadNum));
        setVisibility(VISIBLE);
    }
}
