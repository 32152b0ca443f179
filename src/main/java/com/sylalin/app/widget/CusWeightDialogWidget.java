/*
 * Dialog that wraps a CustomWeightView. The layout is built in onCreate, where the inner widget is
 * sized to the screen width minus 80 pixels and the stored SelectedCallBack is passed to the
 * weight view. Because the callback is copied only in onCreate, setSelectedCallBack must be called
 * before the dialog is first shown; later calls do not reach the view.
 */
package com.sylalin.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.sylalin.app.data.weight.SelectedCallBack;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.widget.weight.CustomWeightView;

import utan.renyuxian.R;

public class CusWeightDialogWidget extends Dialog {
    private CustomWeightView mCustomWeightView;
    
    public SelectedCallBack mSelectedCallBack;
    
    private DialogInterface.OnDismissListener mOnDissmissListener = new OnDismissListener() {
        
        @Override
        public void onDismiss(DialogInterface dialog) {
            CusWeightDialogWidget.this.dismiss();
        }
    };
    
    /**
     * Read once when the dialog object is constructed, so a later change in screen width is not
     * picked up.
     */
    private int mWidth = ScreenUtils.getScreenWidth();

    public CusWeightDialogWidget(Context context) {
        // Uses the same weight_dialog style as CoachDialog.
        super(context, R.style.weight_dialog);
    }
    
    public void setSelectedCallBack(SelectedCallBack mSelectedCallBack) {
        this.mSelectedCallBack = mSelectedCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.dialog_weight_widget, null);
        LinearLayout view = (LinearLayout) layout.findViewById(R.id.widget);
        // The width is in pixels, so on a 1080-pixel-wide screen the widget is 1000 wide; its
        // height wraps its content.
        view.setLayoutParams(new LinearLayout.LayoutParams(mWidth - 80, LinearLayout.LayoutParams.WRAP_CONTENT));
        mCustomWeightView = (CustomWeightView)layout.findViewById(R.id.custom_weight_view);
        mCustomWeightView.setSelectedCallBack(mSelectedCallBack);
        setContentView(layout);
        setOnDismissListener(mOnDissmissListener);
    }
}
