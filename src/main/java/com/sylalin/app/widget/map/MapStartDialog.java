/*
 * Plays a full-screen countdown-style sequence over four stacked frames, then closes and posts a
 * StartSportEvent on the default EventBus. show() opens the window, and the first show runs
 * onCreate, which builds the views and animation holders before startAnimation(0) runs. Each step
 * animates one frame for 1000 ms. When a step ends, its listener hides that frame, advances
 * mPositon, shows the next frame and starts it. After the last frame it dismisses the dialog.
 * onStop detaches and cancels the animator last started, so a cancel cannot trigger further steps.
 */
package com.sylalin.app.widget.map;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.sylalin.app.event.StartSportEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import utan.renyuxian.R;

public class MapStartDialog extends Dialog{
	private FrameLayout mFf1;
	private FrameLayout mFf2;
	private FrameLayout mFf3;
	private FrameLayout mFf4;
	private ArrayList<View> mViews;
	private PropertyValuesHolder scaleX;
	private PropertyValuesHolder scaleY;
	private PropertyValuesHolder alpha;
	/**
	 * Index of the frame now animating; it is advanced only in the end listener and is not reset
	 * here.
	 */
	private int mPositon=0;
	private ObjectAnimator mAnimator;
	public MapStartDialog(Context context) {
		// This theme gives a window with no title bar and a transparent background, so the dimmed
		// content view covers the screen.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setCancelable(true);
		Window win = getWindow();  
		WindowManager.LayoutParams lp = win.getAttributes();  
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;  
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;  
		lp.gravity = Gravity.CENTER;  
		win.setAttributes(lp);
		// The default holders shrink a frame to 30% and fade it to 20% alpha; every step except
		// the last uses them.
		scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.3f);
		scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.3f);
		alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.2f);
		intView();
	}
	private void intView() {
		View contentView = LayoutInflater.from(getContext()).inflate(R.layout.map_start_dialog, null);
		contentView.setBackgroundColor(Color.BLACK);
		// An alpha of 180 out of 255 dims the screen beneath the dialog without hiding it.
		contentView.getBackground().setAlpha(180); 
		setContentView(contentView);
		mViews = new ArrayList<View>();
		mFf1 = (FrameLayout) contentView.findViewById(R.id.ff_1);
		mFf2 = (FrameLayout) contentView.findViewById(R.id.ff_2);
		mFf3 = (FrameLayout) contentView.findViewById(R.id.ff_3);
		mFf4 = (FrameLayout) contentView.findViewById(R.id.ff_4);
		// The order of this list sets the play order, from ff_1 first to ff_4 last.
		mViews.add(mFf1);
		mViews.add(mFf2);
		mViews.add(mFf3);
		mViews.add(mFf4);		
	}
	/**
	 * positon 设置数组ID
	 * */
	public void startAnimation(final int positon){
		if(mViews!=null){	
			// With four frames this swaps in growing holders only when mPositon is 3, so the final
			// frame grows in instead of shrinking away.
			createPropertyValuesHolder();
			//-----动画监听
			ObjectAnimator amin=ObjectAnimator.ofPropertyValuesHolder(mViews.get(positon), scaleX, scaleY,alpha).setDuration(1000);
			amin.start();		
			mAnimator = amin;
			amin.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {}
				
				@Override
				public void onAnimationRepeat(Animator animation) {}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					//---动画完成后，开始做一系列的事情
					mViews.get(mPositon).setVisibility(View.GONE);
					mPositon++;
					// Trace with four frames: the end of step 0 makes mPositon 1, shows ff_2 and
					// recurses; the end of step 3 makes it 4, which skips this branch and reaches
					// the dismiss below.
					if(mPositon<mViews.size()){
						mViews.get(mPositon).setVisibility(View.VISIBLE);
						startAnimation(mPositon);
					}
					if(mPositon>mViews.size()||mPositon==mViews.size()){
						// Dismissing runs onStop, which strips the listeners from the finished
						// animator before the event goes out.
						dismiss();
						EventBus.getDefault().post(new StartSportEvent());
					}
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {}
			});
		}
	}
	private void createPropertyValuesHolder(){
		// This compares the field, not startAnimation's parameter; they agree because every call
		// passes the current mPositon.
		if(mPositon == mViews.size()-1){
			scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.3f, 1.0f);
			scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.3f, 1.0f);
			alpha = PropertyValuesHolder.ofFloat("alpha", 0.2f, 1.0f);
		}
	}
	@Override
	public void show() {
		super.show();
		// super.show() must come first, because the first show runs onCreate, which fills mViews;
		// before that mViews is null and startAnimation does nothing.
		startAnimation(0);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// A cancel (back press) or dismiss mid-sequence stops the step playing without going on.
		mAnimator.removeAllListeners();
		mAnimator.cancel();
	}
	
}
