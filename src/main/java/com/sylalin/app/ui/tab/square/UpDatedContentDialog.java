/*
 * Shows a full-screen translucent dialog from dialog_show_updated whose content frame and close
 * button animate in when inAnimation is called. Pressing the close button starts out animations.
 * When the button's animation ends, both views are hidden, the OnDissMblur listener's dissBlurView
 * is called, and the dialog dismisses itself. Call setListener before the dialog can be closed,
 * and call inAnimation only after onCreate has found the views.
 */
package com.sylalin.app.ui.tab.square;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;

import utan.renyuxian.R;

public class UpDatedContentDialog extends Dialog implements View.OnClickListener {
    private FrameLayout mFrameLayout;
    private Button mButtonClose;
    private Context mContext;
    /**
     * Set through setListener. The animation-end callback calls it without a null check, so it
     * must be set before the close button is pressed.
     */
    private OnDissMblur listener;

    public void setListener(OnDissMblur listener) {
        this.listener = listener;
    }

    public UpDatedContentDialog(Context context) {
        // The translucent no-title theme lets the screen underneath show around the dialog's
        // content.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_updated);
        mFrameLayout = (FrameLayout) findViewById(R.id.ll_updated_main);
        mButtonClose = (Button) findViewById(R.id.btn_close_dialog);
        mButtonClose.setOnClickListener(this);
    }

    /**
     * mFrameLayout and mButtonClose stay null until onCreate runs, which happens on show(), so
     * call this method after show().
     */
    public void inAnimation() {
        Animation upIconIn = AnimationUtils.loadAnimation(mContext,
                R.anim.updated_in);
        Animation downIconIn = AnimationUtils.loadAnimation(mContext,
                R.anim.updated_in1);

        mFrameLayout.startAnimation(upIconIn);
        mButtonClose.startAnimation(downIconIn);

    }

    private void outAnimation() {
        Animation upIconIn = AnimationUtils.loadAnimation(mContext,
                R.anim.updated_out);
        Animation downIconIn = AnimationUtils.loadAnimation(mContext,
                R.anim.updated_out1);
        mFrameLayout.startAnimation(upIconIn);
        mButtonClose.startAnimation(downIconIn);
        // Only the button's animation carries the listener, so the end work runs once, when that
        // animation finishes.
        downIconIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Hiding both views keeps them from reappearing after the out animation ends and
                // before the dialog closes.
                mFrameLayout.setVisibility(View.GONE);
                mButtonClose.setVisibility(View.GONE);
                // dissBlurView is called before dismiss(), while the dialog is still showing.
                listener.dissBlurView();
                dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the close button is routed here. Any other id matches no case and does nothing.
        switch (v.getId()) {
        case R.id.btn_close_dialog:
            outAnimation();
            break;
        }
    }

    /**
     * Called once the close animation completes, just before the dialog dismisses itself.
     */
    public interface OnDissMblur {
        void dissBlurView();
    }
}
