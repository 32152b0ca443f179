/*
 * Confirm/cancel dialog built from the weight_dialog style and the dialog_coach_edit layout. Both
 * buttons route to onClick, which picks comfirm or cancle on the listener by the clicked button's
 * id. The dialog never dismisses itself, so the listener decides what happens next. A listener
 * must be set before either button is pressed.
 */
package com.sylalin.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import utan.renyuxian.R;

public class CoachDialog extends Dialog implements View.OnClickListener {

    private TextView mOk;

    private TextView mNo;

    private OnClickCoachListener mListener;

    public CoachDialog(Context context) {
        super(context, R.style.weight_dialog);
        initView();
    }

    private void initView() {
        LinearLayout view = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_coach_edit, null);
        mOk = (TextView) view.findViewById(R.id.btn_ok);
        mNo = (TextView) view.findViewById(R.id.btn_no);
        mOk.setOnClickListener(this);
        mNo.setOnClickListener(this);
        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                this.mListener.comfirm();
                break;
            case R.id.btn_no:
                this.mListener.cancle();
                break;
        }
    }

    /**
     * A null argument is ignored, so an earlier listener is kept rather than cleared.
     */
    public void setOnClickCoachListener(OnClickCoachListener listener) {
        if(listener != null) {
            this.mListener = listener;
        }
    }

    public interface OnClickCoachListener {
        public void comfirm();
        public void cancle();
    }
}
