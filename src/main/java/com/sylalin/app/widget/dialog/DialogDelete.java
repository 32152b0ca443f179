/*
 * Shows a delete button whose label depends on the kind of Entry given, and reports clicks back as
 * that same Entry carrying an app Intent. populate stores the entry, sets the label and attaches
 * the click handler to both the button and the whole view. A button click reports a delete action,
 * and a click on any other part of the view reports a dismiss action.
 */
package com.sylalin.app.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.XButton;

import database.Groups;
import database.ProductOrder;

import utan.renyuxian.R;

public class DialogDelete extends RelativeLayout implements Populatable<Entry>,
        Selectable<Entry> {

    private SelectionListener<Entry> mListener;
    private Entry mData;

    private Button mBtnDel;

    public DialogDelete(Context context) {
        this(context, null);
    }

    public DialogDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 初始化指定布局文件
        initView();
    }

    /**
     * Groups and ProductOrder get their own labels; any other Entry type keeps the layout's text.
     */
    private void setData(Entry data) {

        if (data instanceof Groups) {
            mBtnDel.setText(getResources().getString(R.string.delete_chat_group));
        } else if (data instanceof ProductOrder) {
            mBtnDel.setText(getResources().getString(R.string.delete_order));
        }

    }

    /**
     * The intent is set on the stored entry itself, so the listener receives the same object that
     * was passed to populate.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            String action = "";
            switch (v.getId()) {
                case R.id.btn_del:
                    action = "com.sylalin.app.intent.action.order.delete";
                    break;

                default:
                    action = "com.sylalin.app.intent.action.order.delete.dialog.dismiss";
                    break;
            }
            if (null != mListener) {
                Intent intent = new Intent();
                intent.setAction(action);
                mData.setIntent(intent);
                mListener.onSelectionChanged(mData, true);
            }
        }
    };

    private void initView() {
        // 找布局文件
        View content = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_order_delete, null);
        mBtnDel = (XButton) content.findViewById(R.id.btn_del);
        addView(content);
    }

    public void populate(Entry data) {
        // A null entry is ignored, leaving no click handlers attached, so taps then do nothing.
        if (null != data) {
            mData = data;
            setData(mData);
            mBtnDel.setOnClickListener(mOnClickListener);
            setOnClickListener(mOnClickListener);
        }
    }

    public void setSelectionListener(SelectionListener<Entry> listener) {
        mListener = listener;
    }

    public void setXSelected(boolean isSelected) {

    }

    public void setSelectable(boolean selecable) {

    }
}
