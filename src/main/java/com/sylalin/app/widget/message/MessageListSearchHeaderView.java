/*
 * A header view that inflates a layout holding one title text, which callers change through
 * setTitle. Every constructor ends in the three-argument one, which inflates the layout, so mTitle
 * is set before setTitle can be called.
 */
package com.sylalin.app.widget.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import utan.renyuxian.R;

public class MessageListSearchHeaderView extends LinearLayout {

    private TextView mTitle;

    public MessageListSearchHeaderView(Context context) {
        this(context, null);
    }

    public MessageListSearchHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public MessageListSearchHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        // Inflating with a null root drops the layout_ attributes of the layout's root; addView
        // then gives it default layout parameters.
        View contentView = LayoutInflater.from(context).inflate(R.layout.widget_message_listview_head, null);
        mTitle = (TextView) contentView.findViewById(R.id.message_list_view_title);
        addView(contentView);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

}
