/*
 * Shows a delete-order prompt and reports the user's choice through the selection listener by
 * attaching an action Intent to the order item passed to populate. Clicking the delete button
 * sends the delete action, and a click anywhere else on the view, whose root also gets the
 * handler, sends the dismiss action. Clicks are wired only once populate receives non-null data,
 * and nothing is sent while no listener is set.
 */
package com.sylalin.app.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sylalin.app.data.DataItem;
import com.sylalin.app.data.order.OrderItem;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

public class DialogOrderDelete extends RelativeLayout implements Populatable<DataItem>,
        Selectable<DataItem> {

    private Button mBtnDel;
    SelectionListener<DataItem> mListener;
    OrderItem mData;

    /**
     * One handler serves both the button and the root view, so any id other than btn_del produces
     * the dismiss action.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            String action = null;
            switch (v.getId()) {
                case R.id.btn_del:
                    action = "com.sylalin.app.intent.action.order.delete";
                    break;
                default:
                    action = "com.sylalin.app.intent.action.order.delete.dialog.dismiss";
                    break;
            }
            if (mListener != null) {
                Intent intent = new Intent();
                intent.setAction(action);
                // The intent is stored on the same OrderItem given to populate, so the listener
                // receives that order carrying the chosen action, with isSelected always true.
                mData.setIntent(intent);
                mListener.onSelectionChanged(mData, true);
            }
        }
    };

    public DialogOrderDelete(Context context) {
        this(context, null);
    }

    public DialogOrderDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_order_delete, null);
        mBtnDel = (Button) view.findViewById(R.id.btn_del);
        addView(view);
    }

    @Override
    public void populate(DataItem data) {
        if (data != null) {
            mData = (OrderItem) data;
            // Listeners are attached only here, so clicks before a non-null populate do nothing,
            // and a null argument leaves the previous item in place.
            mBtnDel.setOnClickListener(mOnClickListener);
            setOnClickListener(mOnClickListener);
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
