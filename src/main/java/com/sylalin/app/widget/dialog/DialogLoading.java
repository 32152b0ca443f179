/*
 * Shows a looping loading indicator: one image spins under a custom RotateAnimation, and near the
 * midpoint of each rotation cycle the listener callback swaps the image background to the next of
 * three pictures chosen at random. populate must run first, because it both fills the picture list
 * and starts the rotation; stopAnimation clears the rotation again. The isChangeRes flag is reset
 * by a Handler 500 ms after each swap, which keeps the many frames near the midpoint down to one
 * swap.
 */
package com.sylalin.app.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylalin.app.data.Entry;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.base.RotateAnimation;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import utan.renyuxian.R;

public class DialogLoading extends RelativeLayout implements Populatable<Entry>, RotateAnimation.InterpolatedTimeListener {
    private ImageView mLoadingView;
    private float cY, cX;
    private RotateAnimation mRotateAnimation;
    private boolean enableRefresh;
    //图片
    private int[] mImgResIds = {R.drawable.icon_loading_01, R.drawable.icon_loading_02, R.drawable.icon_loading_03, R.drawable.icon_loading_04, R.drawable.icon_loading_05}; 
    // 将要循环显示的图片
    private List<Integer> mPlayResIds = new ArrayList<Integer>();
    // 当前的图片下标
    private int currentPlayIndex = 0; 
    /**
     * Set when a picture swap happens and cleared 500 ms later, so that several frames whose time
     * rounds to 0.5 cause one swap, not several.
     */
    private boolean isChangeRes = false;
    private Handler mHandler = new Handler();

    public DialogLoading(Context context) {
        this(context, null);
    }

    public DialogLoading(Context context, AttributeSet attrs) {
        super(context, attrs); 
        initView();
    }

    private void initView() {    
        final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, null);
        mLoadingView = (ImageView) contentView.findViewById(R.id.loading);
        cY = ScreenUtils.dip2px(25);
        cX = ScreenUtils.dip2px(25);
        mRotateAnimation = new RotateAnimation(cX, cY,
                true);
        if (mRotateAnimation != null) {
            mRotateAnimation
                    .setInterpolatedTimeListener(this);
            mRotateAnimation.setFillAfter(true);
            mRotateAnimation.setRepeatCount(Animation.INFINITE);
            mRotateAnimation
                    .setRepeatMode(Animation.INFINITE);
        }
        addView(contentView);  
    }
    
    

    @Override
    public void populate(Entry data) {
        // Draws random indexes 0 to 9 and keeps only those below 5 that are not already held, so
        // about half the draws are discarded; the loop ends at three distinct pictures. The list
        // is never cleared, so a later call skips the loop and reuses the same three.
        while(mPlayResIds.size() != 3){
            int index = (int)(Math.random()*10);
            if(index < 5 && !mPlayResIds.contains(mImgResIds[index]))
                mPlayResIds.add(mImgResIds[index]);
            if(mPlayResIds.size() == 3)
                break;
        }
        mLoadingView.setBackgroundResource(mPlayResIds.get(0));
        // Picture 0 is already showing, so the first midpoint swap shows picture 1.
        currentPlayIndex = 1;
        enableRefresh = true;
        if (mRotateAnimation != null) {
            mLoadingView.startAnimation(mRotateAnimation);  
        }
    }
    
    public void stopAnimation() {
        if(mLoadingView != null) {
            mLoadingView.clearAnimation();    
        }
    }
    

    @Override
    public void interpolatedTime(float interpolatedTime) {
        final DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
        // Rounds the progress to one decimal, so a time such as 0.47 reads as 0.5; Locale.US keeps
        // the decimal separator a dot so Float.valueOf can parse it.
        final Float time = Float.valueOf(df.format(interpolatedTime));
        if(time == 0.5f && isChangeRes == false) {            
            isChangeRes = true;
            // Wraps after the third picture, so the shown order runs 0, 1, 2, 0, 1 and so on.
            if(currentPlayIndex == mPlayResIds.size())
                currentPlayIndex = 0;
            mLoadingView.setBackgroundResource(mPlayResIds.get(currentPlayIndex));
            currentPlayIndex ++ ;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isChangeRes = false;  
                }
            }, 500);
        }  
    }
}
