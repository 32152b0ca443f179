/*
 * Runs a full-screen, dimmed countdown dialog that shows three, two, one and go while the image
 * spins, then closes itself and posts a StartSportEvent on the EventBus. onCreate sizes the window
 * and calls initView, which shows the first image and starts the rotation. Near the midpoint of
 * each cycle the animation listener moves to the next image. currentPlayIndex and isChangeRes are
 * shared between that callback and a delayed Handler task, which clears the flag and ends the
 * dialog once the last image has been shown.
 */
package com.sylalin.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.sylalin.app.event.StartSportEvent;
import com.sylalin.app.widget.base.RotateAnimation;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import utan.renyuxian.R;

public class DialogMap extends Dialog implements RotateAnimation.InterpolatedTimeListener {
    private ImageView mLoadingView;
    private float cY, cX;
    private RotateAnimation mRotateAnimation;
    //图片
	private int[] mImgResIds = {
			R.drawable.sport_num_three,
			R.drawable.sport_num_two,
			R.drawable.sport_num_one,
			R.drawable.sport_num_go
			};
	private Handler mHandler = new Handler();
	private int currentPlayIndex = 0; 
	private boolean isChangeRes = false;

	public DialogMap(Context context) {
		this(context, null);
	}

	public DialogMap(Context context, AttributeSet attrs) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        super.setCancelable(true);
        Window window = this.getWindow(); 
        WindowManager.LayoutParams lp = window.getAttributes(); 
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        initView() ;
	}
	
    private void initView() {
        final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, null);
        mLoadingView = (ImageView) contentView.findViewById(R.id.loading);
        // The bitmap is decoded only to read its size, so the pivot sits at the image centre; it
        // is recycled straight after.
        final Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_loading_01);  
        final int bitWidth = bitmap.getWidth();  
        final int bitHeight = bitmap.getHeight();
        cX = bitWidth / 2.0f;
        cY = bitHeight / 2.0f;
        bitmap.recycle();
        mRotateAnimation = new RotateAnimation(cX, cY,
                true);
        if (mRotateAnimation != null) {
            mRotateAnimation.setInterpolatedTimeListener(this);
            mRotateAnimation.setFillAfter(true);
            mRotateAnimation.setRepeatCount(Animation.INFINITE);
            mRotateAnimation.setRepeatMode(Animation.INFINITE);
        }
        // Opaque black with an alpha of 180 out of 255 gives a dimmed backdrop behind the
        // countdown.
        contentView.setBackgroundColor(0xFF000000);
        contentView.getBackground().setAlpha(180);
        this.setContentView(contentView);  
        // Three is shown at once, so the index starts at 1 for the first midpoint swap.
        mLoadingView.setBackgroundResource(mImgResIds[0]);
        currentPlayIndex = 1;
        mLoadingView.startAnimation(mRotateAnimation);  
    }
    
    public void stopAnimation() {
        if(mLoadingView != null) {
            mLoadingView.clearAnimation();    
        }
    }
    

    @Override
    public void show() {
        super.show();
    }
    

    @Override
    public void interpolatedTime(float interpolatedTime) {
        final DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
        // Rounding to one decimal makes progress near the midpoint, such as 0.47, read as 0.5;
        // several frames can match, and isChangeRes lets only the first one through.
        final Float time = Float.valueOf(df.format(interpolatedTime));
        if(time == 0.5f && isChangeRes == false) {            
            isChangeRes = true;
            mLoadingView.setBackgroundResource(mImgResIds[currentPlayIndex]);
            currentPlayIndex ++ ;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isChangeRes = false;
                    // Starting at 1, the three swaps show two, one and go and leave the index at
                    // 2, 3 and 4. The dialog therefore closes, and the event is posted, 500 ms
                    // after go appears.
                    if(currentPlayIndex == 4){
                        // 结束展示线路，开始跑步
                        dismiss();
                        stopAnimation();
                        EventBus.getDefault().post(new StartSportEvent());
                    }
                }
            }, 500);
        }  
    }
}
