/*
 * Dialog content with a title showing a message author's real name and a single copy row. populate
 * stores the Entry, which it casts to Message, and fills the title. A click on the copy row
 * attaches an app Intent with the copy action to that message and reports it to the selection
 * listener as selected.
 */
package com.sylalin.app.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import database.Message;

import utan.renyuxian.R;

public class OperateContentDialog extends FrameLayout implements Selectable<Entry>, Populatable<Entry>,
        View.OnClickListener {
    private TextView mTvTitle;
    private RelativeLayout mRlCopyContent;

    private Message mData;
    private SelectionListener<Entry> mListener;

    public OperateContentDialog(Context context) {
        this(context, null);
    }

    public OperateContentDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_operate_content,
                null);
        mTvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        mRlCopyContent = (RelativeLayout) view.findViewById(R.id.rl_copy_tip);
        mRlCopyContent.setOnClickListener(this);
        addView(view);
    }

    /**
     * A null entry is ignored and the earlier data is kept. Any other entry must be a Message, or
     * the cast throws ClassCastException.
     */
    public void populate(Entry data) {
        if (data != null) {
            mData = (Message) data;
            setData(mData);
        }
    }

    private void setData(Message msg) {
        // Reads the name through msg.getUser(), so the message needs a user attached.
        mTvTitle.setText(msg.getUser().getRealName());
    }

    /**
     * Selection state is not tracked; both interface setters do nothing.
     */
    @Override
    public void setSelectable(boolean selectable) {

    }

    @Override
    public void setXSelected(boolean selected) {

    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onClick(View v) {
        // Only the copy row sets an action. Any other id leaves the intent without one before it
        // is attached.
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.rl_copy_tip:
            intent.setAction("renyuxian.intent.action.copy_chat_content");
            break;
        }
        mData.setIntent(intent);
        // Both mData and mListener must be set first, through populate and setSelectionListener,
        // before a click arrives.
        mListener.onSelectionChanged(mData, true);
    }
}
