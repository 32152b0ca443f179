/*
 * Lets the user write a reply that starts with an @name: prefix for a given user. On the share
 * button it passes that user to the selection listener, with an intent holding the typed text.
 * populate casts the entry to User, and setData fills in the prefix, moves the cursor to its end
 * and guards the prefix against deletion. A click reaches the listener only after both populate
 * and setSelectionListener have run.
 */
package com.sylalin.app.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import database.User;

import utan.renyuxian.R;

public class DialogShareUserGraphicView extends FrameLayout implements Populatable<Entry>, Selectable<Entry>, View.OnClickListener {

    private SelectionListener<Entry> mListener;
    private EditText mEtShareContent;
    private Button mBtnShare;
    private User mData;

    private String mAction;

    public DialogShareUserGraphicView(Context context) {
        this(context, null);
    }

    public DialogShareUserGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share_weight_message, null);
        mEtShareContent = (EditText) view.findViewById(R.id.tv_share_content);
        mBtnShare = (Button) view.findViewById(R.id.btn_share);
        addView(view);
    }

    @Override
    public void populate(Entry data) {
        if (data != null) {
            mData = (User) data;
            setData((User) data);
        }
    }

    private void setData(final User user) {
        // The share button is wired here, so it does nothing before populate.
        mBtnShare.setOnClickListener(this);
        mEtShareContent.setText("@" +user.getRealName() + ":");
        //设置光标位置
        mEtShareContent.setSelection(mEtShareContent.getText().toString().length());
        mEtShareContent.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                switch (keyCode) {
                case KeyEvent.KEYCODE_DEL:
                    // Keep the "@name:" prefix from being deleted
                    if (mEtShareContent.getText().toString().length() == user.getRealName()
                            .length() + 2) {
                        return true;
                    }
                }

                // Returning false lets the EditText handle every other key, including DEL when
                // text follows the prefix.
                return false;
            }
        });
    }

    @Override
    public void setSelectable(boolean selectable) {
    }

    @Override
    public void setXSelected(boolean selected) {
    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_share:
            // The share button is the only view this class registers for clicks, and it sets the
            // reply action.
            mAction = "com.sylalin.app.intent.action.reply.user.graphic.daka";
            break;
        }

        if (mListener != null && mData != null) {
            com.sylalin.app.model.Intent intent = new com.sylalin.app.model.Intent();
            // The content sent is the full text, including the @name: prefix.
            intent.putExtra("com.sylalin.app.intent.extra.reply.user.graphic.content",
                    mEtShareContent.getText().toString());
            intent.setAction(mAction);
            // The intent is attached to the User itself, which is then passed as the selected
            // entry.
            mData.setIntent(intent);
            mListener.onSelectionChanged(mData, true);
        }
    }
}
