/*
 * Shows a list of share targets plus a cancel button over a clickable backdrop. populate clears
 * the EntryAdapter, tags each entry of the ListEntry with ItemShareAndOperate as its view name and
 * refreshes the list. A tap on a list item reaches mSelectionListener and is forwarded to the
 * host's listener. Taps on the backdrop or the cancel button instead send a new Entry with the
 * dialog close action.
 */
package com.sylalin.app.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.XButton;
import com.sylalin.app.widget.share.ItemShareAndOperate;

import java.util.List;

import utan.renyuxian.R;

public class DialogShare extends FrameLayout implements Selectable<Entry>, Populatable<Entry> {
    private XButton mBtnCancel;
    private ListView mGvShareType;
    private ListEntry mData;
    private SelectionListener<Entry> mListener;
    private EntryAdapter mEntryAdapter;
    private String mAction;

    public DialogShare(Context context) {
        this(context, null);
    }

    public DialogShare(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        // The cancel button already gets this listener in initView, so this call only sets the
        // same listener again.
        InitListener();
    }

    private void initView() {
        final View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share_view, null);
        mBtnCancel = (XButton) inflate.findViewById(R.id.btn_renyuxian);
        mGvShareType = (ListView) inflate.findViewById(R.id.gv_share_type);
        mEntryAdapter = new EntryAdapter(getContext());
        mEntryAdapter.setSelectionListener(mSelectionListener);
        inflate.findViewById(R.id.rl_share).setOnClickListener(mOnClickListener);
        inflate.findViewById(R.id.btn_renyuxian).setOnClickListener(mOnClickListener);
        mGvShareType.setAdapter(mEntryAdapter);
        addView(inflate);
    }

    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            // With no host listener the click is ignored. Every branch picks the close action, so
            // the backdrop, the cancel button and any other view all send it.
            if (mListener != null) {
                final int id = view.getId();
                switch (id) {
                    case R.id.rl_share:
                        // 关闭Dialog
                        mAction = "com.sylalin.app.intent.action.dialog.close";
                        break;
                    case R.id.btn_renyuxian:
                        // 取消
                        mAction = "com.sylalin.app.intent.action.dialog.close";
                        break;
                    default:
                        // 关闭Dialog
                        mAction = "com.sylalin.app.intent.action.dialog.close";
                        break;
                }
                if (!TextUtils.isEmpty(mAction) && mListener != null) {
                    final Intent intent = new Intent();
                    intent.setAction(mAction);
                    Entry entry = new Entry();
                    entry.setIntent(intent);
                    mListener.onSelectionChanged(entry, true);
                }
            }
        }
    };

    /**
     * Forwards the adapter's item unchanged and always reports it as selected; the host listener
     * must be set before any item is tapped.
     */
    private SelectionListener<Entry> mSelectionListener = new SelectionListener<Entry>() {
        @Override
        public void onSelectionChanged(Entry item, boolean selected) {
            mListener.onSelectionChanged(item, true);
        }
    };

    private void setData(ListEntry listEntry) {
        final List<Entry> entries = listEntry.getEntries();
        for (Entry entry : entries) {
            // Every entry gets the ItemShareAndOperate class name as its view name, overriding any
            // name it already carried.
            entry.setViewName(ItemShareAndOperate.class.getName());
            mEntryAdapter.add(entry);
        }
        mEntryAdapter.notifyDataSetChanged();
    }

    private void InitListener() {
        mBtnCancel.setOnClickListener(mOnClickListener);
    }

    @Override
    public void populate(Entry data) {
        if (data != null) {
            // Clearing first means a repeated populate replaces the list rather than appending to
            // it; the cast expects a ListEntry.
            mEntryAdapter.clear();
            mData = (ListEntry) data;
            setData(mData);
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

}
