/*
 * Shows a reminder with a title, an optional content line and a confirm button. populate expects
 * the entry to be a DialogRemindData, fills in the text and only then enables the button. A click
 * sends a new Entry, whose Intent carries the dismiss action, to the SelectionListener.
 */
package com.sylalin.app.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.data.DialogRemindData;
import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

public class DialogRemind extends RelativeLayout implements Selectable<Entry>, Populatable<Entry>, View.OnClickListener {
    private Button mBtnConfirm;
    private DialogRemindData mData;
    private SelectionListener<Entry> mListener;
    private TextView mTvTitle;
    private TextView mTvContent;

    public DialogRemind(Context context) {
        this(context, null);
    }

    public DialogRemind(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_remind, null);
        mBtnConfirm = (Button) contentView.findViewById(R.id.btn_confirm);
        mTvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        mTvContent = (TextView) contentView.findViewById(R.id.tv_content);
        addView(contentView);
    }

    private void setData(DialogRemindData data) {
        mTvTitle.setText(data.getTitle());
        // Content is made visible only when it is non-empty; otherwise it keeps whatever
        // visibility the layout or an earlier call gave it.
        if(!TextUtils.isEmpty(data.getContent())) {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(data.getContent());
        }
    }

    @Override
    public void populate(Entry data) {
        if (data != null) {
            // The host must pass a DialogRemindData, because any other Entry type throws
            // ClassCastException here.
            mData = (DialogRemindData)data;
            setData(mData);
            mBtnConfirm.setOnClickListener(this);
        }
    }

    @Override
    public void setSelectable(boolean selectable) {

    }

    @Override
    public void setXSelected(boolean selected) {

    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> listener) {
        this.mListener = listener;
    }
    
    @Override
    public void onClick(View v) {
        // Only the confirm button has this listener, so the action is always set when the handler
        // runs; the new entry carries nothing from mData.
        String action = "";
        switch (v.getId()) {
            case R.id.btn_confirm:
                action = "com.sylalin.app.intent.action.alliance.withdrawals.dismiss";
                break;
        }
        // With no listener set, the click has no effect.
        if(mListener != null) {
            Entry entry = new Entry();
            Intent it = new Intent();
            it.setAction(action);
            entry.setIntent(it);
            mListener.onSelectionChanged(entry, true);
        }
    }

}
