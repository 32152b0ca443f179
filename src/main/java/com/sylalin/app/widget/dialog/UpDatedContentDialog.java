/*
 * Shows an "updated" notice whose content frame and close button animate in and out. Call
 * inAnimation only after onCreate has run, because it needs views found there. The close button
 * starts the out animations. When the button's animation ends, the views are hidden, the listener
 * is told to remove its blur, and the dialog is dismissed.
 */
package com.sylalin.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;

import utan.renyuxian.R;

/**
 * 升级对话框
 */
public class UpDatedContentDialog extends Dialog implements View.OnClickListener {

	private Button mButtonClose;
	private FrameLayout mFrameLayout;

	/**
	 * Callback the close sequence fires just before dismiss.
	 */
	public interface OnDissMblur {
		public void dissBlurView();
	}

	private OnDissMblur listener;
	private Context mContext;

	public void setListener(OnDissMblur listener) {
		this.listener = listener;
	}

	public UpDatedContentDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_show_updated);
		mFrameLayout = (FrameLayout) this.findViewById(R.id.ll_updated_main);
		mButtonClose = (Button) this.findViewById(R.id.btn_close_dialog);
		mButtonClose.setOnClickListener(this);
	}

	/**
	 * Frame and button use separate animation resources so they can move independently.
	 */
	public void inAnimation() {

		Animation upIconIn = AnimationUtils.loadAnimation(this.mContext,
				R.anim.updated_in);
		Animation downIconIn = AnimationUtils.loadAnimation(this.mContext,
				R.anim.updated_in1);
		mFrameLayout.startAnimation(upIconIn);
		mButtonClose.startAnimation(downIconIn);

	}

	/**
	 * Only the button's animation carries the end listener, so the close sequence is timed by it
	 * and not by the frame's.
	 */
	private void outAnimation() {

		Animation upIconIn = AnimationUtils.loadAnimation(this.mContext,
				R.anim.updated_out);
		Animation downIconIn = AnimationUtils.loadAnimation(this.mContext,
				R.anim.updated_out1);
		mFrameLayout.startAnimation(upIconIn);
		mButtonClose.startAnimation(downIconIn);
		downIconIn
				.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The views are hidden before dismissing so they do not snap back to their
						// resting state once the out animation ends.
						mFrameLayout.setVisibility(View.GONE);
						mButtonClose.setVisibility(View.GONE);
						// setListener must have been called before the close button is tapped.
						listener.dissBlurView();
						dismiss();

					}
				});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_close_dialog:
			UpDatedContentDialog.this.outAnimation();
			break;
		}
	}

}
