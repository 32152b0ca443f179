/*
 * Exit confirmation view with an exit button and a checkbox, whose state is reported alongside the
 * exit action. The hint text beside the checkbox toggles it, so tapping the text works like
 * tapping the box. Only the exit button reaches the listener.
 */
package com.sylalin.app.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.XButton;

import utan.renyuxian.R;

public class DialogExitApp extends RelativeLayout implements Selectable<Entry>,
        View.OnClickListener {
    private SelectionListener<Entry> mListener;
    private XButton mBtnExit;
    private CheckBox mCheckBox;
    private TextView mExitHint;

    public DialogExitApp(Context context) {
        this(context, null);
    }

    public DialogExitApp(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_activity_exit,null);
        mBtnExit = (XButton) view.findViewById(R.id.btn_exit);
        // The checkbox id comes from a library's R class rather than the app's, so that id must
        // exist in this layout for the lookup to find it.
        mCheckBox = (CheckBox) view.findViewById(com.liangfeizc.R.id.checkbox);
        mExitHint = (TextView) view.findViewById(R.id.exit_text_hint);
        mExitHint.setOnClickListener(this);
        mBtnExit.setOnClickListener(this);
        addView(view);
    }

    @Override
    public void setSelectable(boolean selecable) {

    }

    @Override
    public void setXSelected(boolean isSelected) {

    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit:
                // Without a listener the tap does nothing.
                if (null != mListener) {
                    Intent intent = new Intent();
                    intent.setAction("com.sylalin.app.intent.action.exit.app");
                    Entry entry = new Entry();
                    entry.setIntent(intent);
                    // A fresh Entry carries the exit intent. The checkbox state takes the place of
                    // the fixed true that the other dialogs pass as the second argument.
                    mListener.onSelectionChanged(entry, mCheckBox.isChecked());
                }
                break;
            case R.id.exit_text_hint:
                if (mCheckBox.isChecked()) {
                    mCheckBox.setChecked(false);
                } else {
                    mCheckBox.setChecked(true);
                }
                break;
            default:
                break;
        }
    }
}
