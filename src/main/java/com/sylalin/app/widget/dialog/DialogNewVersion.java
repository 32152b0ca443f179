/*
 * Shows an app update prompt whose title and text come from PsPushUserData, not from the entry
 * passed to populate. Each of the two buttons becomes a fresh Entry carrying an Intent whose
 * action is either the update-yes or the update-no string. That entry is handed to the
 * SelectionListener set by the host. The selection setters do nothing.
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
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

public class DialogNewVersion extends FrameLayout implements Populatable<Entry> , Selectable<Entry>, View.OnClickListener {
    private TextView mAlertTitle;
    private TextView mAlertContent;
    private RelativeLayout mRlUpdateBg;
    private TextView mLater;
    private TextView mUpdate;
    private String mAction;
    private SelectionListener<Entry> mListener;

    public DialogNewVersion(Context context) {
        this(context, null);
    }

    public DialogNewVersion(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        final View view = LayoutInflater.from(getContext()).
                inflate(R.layout.dialog_new_version_alert, null);
        mRlUpdateBg = (RelativeLayout) view.findViewById(R.id.iv_dialog);
        // The prompt's background drawable is applied in code to the body layout rather than left
        // to the layout file.
        mRlUpdateBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_version_dialog_bg));

        mAlertTitle = (TextView) view.findViewById(R.id.tv_alert_title);
        mAlertContent = (TextView) view.findViewById(R.id.tv_alert_content);
        mLater = (TextView) view.findViewById(R.id.tv_wait);
        mLater.setOnClickListener(this);
        mUpdate = (TextView) view.findViewById(R.id.tv_update);
        mUpdate.setOnClickListener(this);
        addView(view);
    }

    @Override
    public void populate(Entry data) {
        setData();
    }

    private void setData() {
        String title = PsPushUserData.getAppUpdateTitle();
        String content = PsPushUserData.getAppUpdateContent();
        mAlertTitle.setText(title);
        mAlertContent.setText(content);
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
        // Only the later and update buttons are given this listener, so one of the two cases sets
        // mAction before it is sent.
        switch (v.getId()) {
            case R.id.tv_wait:
                mAction = "com.sylalin.app.intent.action.operation.update.no";
                break;
            case R.id.tv_update:
                mAction = "com.sylalin.app.intent.action.operation.update.yes";
                break;
        }
        // Without a listener the click is dropped. The entry is built anew on each click, so
        // nothing from populate travels with it.
        if(mListener != null) {
            Intent intent = new Intent();
            intent.setAction(mAction);
            Entry mData = new Entry();
            mData.setIntent(intent);
            mListener.onSelectionChanged(mData, true);
        }
    }
}
