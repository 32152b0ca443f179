package com.sylalin.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.widget.listview.RefreshListView;

import utan.renyuxian.R;

/**
 * The tip at the bottom of a chat that counts messages which arrived while the user was reading
 * further up. A tap scrolls to the newest message and hides the tip.
 */
public class NewMessageTip extends RelativeLayout implements View.OnClickListener {
    private final TextView mTipView;
    private RefreshListView mListView;
    private BaseAdapter mAdapter;
    private int mNewCount;

    public NewMessageTip(Context context) {
        this(context, null);
    }

    public NewMessageTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTipView = new TextView(context);
        mTipView.setGravity(Gravity.CENTER);
        mTipView.setTextColor(getResources().getColor(R.color.shareddata_tip_text));
        mTipView.setBackgroundColor(getResources().getColor(R.color.shareddata_tip_bg));
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        mTipView.setPadding(pad, pad / 2, pad, pad / 2);
        addView(mTipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
        setVisibility(GONE);
    }

    public void init(RefreshListView listView, BaseAdapter adapter) {
        mListView = listView;
        mAdapter = adapter;
    }

    /**
     * Whether the newest row the list has laid out is on screen. The chat asks right after adding
     * rows but before telling the list, so the list still counts the rows it knew before.
     */
    public boolean isScrollToBottom() {
        if (mListView == null || mListView.getCount() == 0) {
            return true;
        }
        return mListView.getLastVisiblePosition() >= mListView.getCount() - 1;
    }

    /**
     * Counts newly arrived messages when the user is not at the bottom; at the bottom the chat
     * scrolls to them, so there is nothing to count.
     */
    public void nowAddData(int count) {
        if (count <= 0 || isScrollToBottom()) {
            return;
        }
        mNewCount += count;
        String number = mNewCount > 99 ? "99+" : String.valueOf(mNewCount);
        mTipView.setText(getResources().getString(R.string.unread_message_total_number, number));
        setVisibility(VISIBLE);
    }

    public void hideUnreadMessage() {
        mNewCount = 0;
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (mListView != null && mAdapter != null) {
            mListView.setSelection(mAdapter.getCount() - 1);
        }
        hideUnreadMessage();
    }
}
