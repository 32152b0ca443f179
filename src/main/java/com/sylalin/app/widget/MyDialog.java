/*
 * Shows the dialog_login layout in a dialog with the weight_dialog style, and closes the dialog
 * when its tv_ok view is tapped.
 */
package com.sylalin.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import utan.renyuxian.R;

/**
 * 自定义dialog
 *
 */
public class MyDialog extends Dialog implements View.OnClickListener {
    private TextView mTvOk;

    public MyDialog(Context context) {
        super(context, R.style.weight_dialog);
    }

    /**
     * The content is built in onCreate, so these views exist only once the dialog is first shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_login, null);
        mTvOk = (TextView) layout.findViewById(R.id.tv_ok);
        mTvOk.setOnClickListener(this);

        setContentView(layout);
    }

    /**
     * Every click routed here dismisses the dialog; only tv_ok registers this listener.
     */
    @Override
    public void onClick(View v) {
        this.dismiss();
    }
}
