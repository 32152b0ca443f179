/*
 * Wraps a caller-supplied view in a full-screen, translucent, cancelable dialog and dims it with a
 * semi-opaque black background. dismiss also stops the looping animation when the view is a
 * DialogLoading or DialogUBean. populate and setSelectionListener pass their arguments through to
 * the view, but only when it implements Populatable or Selectable; otherwise they do nothing.
 */
package com.sylalin.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.sylalin.app.data.Entry;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

public class LoadingDialog extends Dialog {
    private Context mContext;
    private View mView;
    public LoadingDialog(Context context, View view) {
        // The translucent, no-title theme lets the dimmed content view show over the screen behind
        // it.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
        mView = view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setCancelable(true);
        Window window = this.getWindow();

        // 设置背景透明度
        WindowManager.LayoutParams lp = window.getAttributes();
        // Matching parent in both directions makes the dimmed view cover the whole window.
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        mView.setBackgroundColor(Color.BLACK);
        // Alpha 180 of 255 makes the black roughly 70% opaque. getBackground is non-null here
        // because the line above just set a color.
        mView.getBackground().setAlpha(180);
        setContentView(mView);
    }
    
    @Override
    public void dismiss() {
        // Stopping the animation here matters for DialogUBean, whose timer otherwise restarts
        // itself forever.
        super.dismiss();
        if (mView instanceof DialogLoading) {
            DialogLoading view = (DialogLoading) mView;
            view.stopAnimation();
        }
        
        if (mView instanceof DialogUBean) {
            DialogUBean view = (DialogUBean) mView;
            view.stopAnimation();
        }
    }

    // 设置布局（主要设置背景透明）
    private LinearLayout getMainView(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setBackgroundColor(Color.BLACK);
        linearLayout.getBackground().setAlpha(180);
        return linearLayout;
    }

    /**
     * Selection events from the hosted view reach this listener only for Selectable views.
     */
    public void setSelectionListener(SelectionListener<Entry> mListener) {
        if (mView instanceof Selectable) {
            ((Selectable) mView).setSelectionListener(mListener);
        }
        
    }

    /**
     * The data goes to the hosted view, which decides how to show it.
     */
    public void populate(Entry data) {
        if (mView instanceof Populatable) {
            ((Populatable) mView).populate(data);
        }
        
    }
}
