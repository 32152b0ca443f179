/*
 * Shows a share panel with a grid of share targets and forwards the user's picks to the listener
 * given to setSelectionListener. A pick in the grid comes back from ShareAdapter through
 * mSelectionListener and is passed on as the adapter's own item. A click on the outer area or on
 * the btn_renyuxian button instead builds a new DataItem whose Intent carries mAction. populate
 * swaps in a ShareGroup's items and can disable that button when the group's intent is flagged as
 * coming from a webview. Because the inner listener calls mListener without a null check,
 * setSelectionListener must be called before any grid item can be chosen.
 */
package com.sylalin.app.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.sylalin.app.adapter.ShareAdapter;
import com.sylalin.app.data.DataItem;
import com.sylalin.app.data.ShareGroup;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.share.ItemShareAndOperate;

import utan.renyuxian.R;

public class ShareView extends LinearLayout implements Populatable<DataItem>,
        Selectable<DataItem> {

    SelectionListener<DataItem> mListener;
    private Button mBtnCancel;
    private GridView mGvShareType;
    private ShareAdapter mEntryAdapter;
    private ShareGroup mData;
    /**
     * Holds the last action chosen, which only a btn_renyuxian click sets. An outer-area click
     * therefore reuses the previous value, or null if the button was never clicked.
     */
    String mAction;

    private SelectionListener<DataItem> mSelectionListener = new SelectionListener<DataItem>() {

        @Override
        public void onSelectionChanged(DataItem item, boolean isSelected) {
            mListener.onSelectionChanged(item, true);

        }
    };

    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (null != mListener) {
                switch (v.getId()) {
                    case R.id.btn_renyuxian:
                        mAction = "renyuxian.intent.action.renyuxian.url";
                        break;
                    default:
                        break;
                }
                // A fresh DataItem carries the action, unlike grid picks, which pass the adapter's
                // own item.
                Intent intent = new Intent();
                intent.setAction(mAction);
                DataItem item = new DataItem();
                item.setIntent(intent);
                mListener.onSelectionChanged(item, true);
            }
        }
    };

    public ShareView(Context context) {
        this(context, null);

    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        InitListener();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.square_details_share, null);
        // A click on the outer area goes through the shared handler's default branch, so it sends
        // whatever mAction already holds.
        view.findViewById(R.id.rl_share).setOnClickListener(mOnClickListener);
        // Swallows clicks on the bottom panel
        view.findViewById(R.id.rl_share_buttom).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        return;
                    }
                });
        // The field is bound to btn_renyuxian here, and InitListener in the constructor depends on
        // this, so initView must run first.
        mBtnCancel = (Button) view.findViewById(R.id.btn_renyuxian);
        mGvShareType = (GridView) view.findViewById(R.id.gv_share_type);

        mEntryAdapter = new ShareAdapter(getContext());
        mEntryAdapter.setSelectionListener(mSelectionListener);
        mGvShareType.setAdapter(mEntryAdapter);
        addView(view);
    }

    private void setData(ShareGroup data) {
        if (data.getIntent() != null) {
            if (data.getIntent().getBooleanExtra(
                    "renyuxian.extra.share.is.from.webview", false)) {
                // In webview mode the button shows the share_to text and is disabled, so it can no
                // longer send the url action.
                mBtnCancel.setText(getResources().getString(R.string.share_to));
                mBtnCancel.setEnabled(false);
            }
        }
        for (DataItem item : data.getItems()) {
            // Every item's view name is overwritten with ItemShareAndOperate's class name before
            // it is added.
            item.setViewName(ItemShareAndOperate.class.getName());
            mEntryAdapter.add(item);
        }
        mEntryAdapter.notifyDataSetChanged();
    }

    private void InitListener() {
        mBtnCancel.setOnClickListener(mOnClickListener);

    }

    @Override
    public void populate(DataItem data) {
        if (data != null) {
            // Clearing first makes repeated populate calls replace the list rather than append to
            // it, and null data keeps the current list.
            mEntryAdapter.clear();
            mData = (ShareGroup) data;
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
    public void setSelectionListener(SelectionListener<DataItem> listener) {
        mListener = listener;
    }
}
