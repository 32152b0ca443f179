/*
 * Shows a full-screen translucent dialog whose panel and close button animate in and out. onCreate
 * binds the views, so inAnimation needs the dialog to have been created. Tapping either button
 * plays the exit animations; when the close button's animation ends, the OnDissMblur listener
 * receives the tapped view and the dialog dismisses itself. The listener must be set before that
 * moment, because it is called without a null check.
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

public class DialogAddSportForChatMimi extends Dialog implements
		android.view.View.OnClickListener {
	/**
	 * Kept only to load the in and out animations.
	 */
	private Context mContext;
	private Button mButtonClose;
	private Button mBtnChatMimi;
	private FrameLayout mFrameLayout;

	public DialogAddSportForChatMimi(Context context) {
		// Uses the platform translucent no-title theme, so the content draws over the screen
		// behind it.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
	}

	private OnDissMblur listener;

	public void setListener(OnDissMblur listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_show_chat_mimi);

		mFrameLayout = (FrameLayout) findViewById(R.id.flChatMimi);
		mButtonClose = (Button) findViewById(R.id.btn_close_dialog);
		mBtnChatMimi = (Button) findViewById(R.id.btnChatMimi);
		mButtonClose.setOnClickListener(this);
		mBtnChatMimi.setOnClickListener(this);

	}

	/**
	 * Plays the two entry animations, one on the panel and one on the close button.
	 */
	public void inAnimation() {
		Animation upIconIn = AnimationUtils.loadAnimation(mContext,
				R.anim.updated_in);
		Animation downIconIn = AnimationUtils.loadAnimation(mContext,
				R.anim.updated_in1);
		mFrameLayout.startAnimation(upIconIn);
		mButtonClose.startAnimation(downIconIn);

	}

	/**
	 * Plays the two exit animations; completion is tied to the close button's animation, so the
	 * callback and dismissal wait for it.
	 */
	private void outAnimation(final View view) {

		Animation upIconIn = AnimationUtils.loadAnimation(mContext,
				R.anim.updated_out);
		Animation downIconIn = AnimationUtils.loadAnimation(mContext,
				R.anim.updated_out1);
		mFrameLayout.startAnimation(upIconIn);
		mButtonClose.startAnimation(downIconIn);
        
        downIconIn.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The listener is told before dismissal, receiving the view that was tapped.
				listener.dissBlurView(view);
				dismiss();
			}
		});
		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close_dialog:
			outAnimation(v);
		
			break;
		case R.id.btnChatMimi:
			outAnimation(v);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Callback run when the exit animation ends, just before the dialog dismisses.
	 */
	public static interface  OnDissMblur{
		void dissBlurView(View view);
	}

}
