/*
 * Collects a weight-loss value in a dialog and submits it through the SelectionListener. populate
 * stores the host's entry and only then wires the commit button and the outer layout to the click
 * handler, so clicks do nothing until a non-null entry arrives. On commit the text is checked and
 * the keyboard hidden. The weight is then added as a string extra to the entry's own Intent along
 * with the submit action, and that same entry is passed back to the listener.
 */
package com.sylalin.app.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.XButton;

import utan.renyuxian.R;

public class DialogReduceWeightView extends LinearLayout implements Populatable<Entry>, Selectable<Entry>, View.OnClickListener {
    private RelativeLayout mReduceLayout;
    private EditText mReduceWeight;
    private XButton mCommit;
    private SelectionListener<Entry> mListener;
    private Entry mData;

    public DialogReduceWeightView(Context context) {
        this(context,null);
    }

    public DialogReduceWeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        final View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_show_reduce_result, null);
        mReduceLayout = (RelativeLayout) inflate.findViewById(R.id.ll_reduce_dialog);
        mReduceWeight = (EditText) inflate.findViewById(R.id.et_reduce_value);
        // The empty listener makes the bottom area clickable, so taps there are consumed instead
        // of reaching the outer layout's listener.
        inflate.findViewById(R.id.rl_reduce_buttom).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截触摸事件
            }
        });
        mCommit = (XButton) inflate.findViewById(R.id.xbtn_show_commit);
        addView(inflate);
    }

    @Override
    public void populate(Entry data) {
        if(data != null) {
            mData = data;
            mCommit.setOnClickListener(this);
            mReduceLayout.setOnClickListener(this);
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
    
    /**
     * Hides the soft keyboard attached to the weight field's window before the result is sent.
     */
    private void hideInputManager(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mReduceWeight.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        // Stays empty for any view other than the commit button, such as the outer layout, so such
        // a click still reaches the listener, with an empty action.
        String mAction = "";
        String mWeight = mReduceWeight.getText().toString().trim();
        // The entry's existing Intent is changed in place rather than replaced by a new one.
        Intent intent = mData.getIntent();
        switch (v.getId()) {
            case R.id.xbtn_show_commit:
                if(!TextUtils.isEmpty(mWeight)){
                    // Non-numeric text such as "." is rejected with a toast. Values above 100 are rejected with
                    // a toast.
                    float weight;
                    try {
                        weight = Float.valueOf(mWeight);
                    } catch (NumberFormatException e) {
                        SylalinToast.toastShow(getResources().getString(R.string.input_reduce_weight_num));
                        return;
                    }
                    // For example, 72.5 passes and is sent as the trimmed text "72.5", while 105
                    // is refused.
                    if(weight > 100) {
                        SylalinToast.toastShow(getResources().getString(R.string.reduce_input_fail));
                        return;
                    }
                    hideInputManager(getContext());
                    intent.putExtra("renyuxian.intent.extra.share.user.weight", String.valueOf(mWeight));
                    mAction = "renyuxian.intent.action.submit.weight";
                } else {
                    SylalinToast.toastShow(getResources().getString(R.string.input_reduce_weight_num));
                    return;
                }
                break;
        }
        intent.setAction(mAction);
        mData.setIntent(intent);
        mListener.onSelectionChanged(mData, true);
    }
    
}
