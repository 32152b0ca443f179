/*
 * Image save view that reports a save or a dismiss through the SelectionListener, using a Message
 * as the reported entry. The save button reuses the btn_del id from its layout. After populate, a
 * tap on the button reports the save action. A tap anywhere else on the view reports the same
 * dismiss action string that DialogDelete uses.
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

import database.Message;

import utan.renyuxian.R;

public class DialogImgSave extends RelativeLayout implements Populatable<Entry>,
        Selectable<Entry> {

    private SelectionListener<Entry> mListener;
    private Message mData;

    private Button mBtnSave;

    public DialogImgSave(Context context) {
        this(context, null);
    }

    public DialogImgSave(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 初始化指定布局文件
        initView();
    }

    /**
     * The intent is set on the stored Message itself before it is passed to the listener.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            String action = "";
            switch (v.getId()) {
                case R.id.btn_del:
                    action = "com.sylalin.app.intent.action.image.save";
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
                R.layout.dialog_order_save, null);
        mBtnSave = (Button) content.findViewById(R.id.btn_del);
        addView(content);
    }

    public void populate(Entry data) {
        if (null != data) {
            // The entry is cast to Message, so any other Entry type throws ClassCastException
            // here. A null entry is ignored and no handlers are attached.
            mData = (Message) data;
            mBtnSave.setOnClickListener(mOnClickListener);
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
