/*
 * Spins an image with a custom RotateAnimation as a loading indicator, and swaps its background
 * among three of five loading drawables each time the rotation passes its midpoint. startAnimation
 * picks the three frames and starts the animation. The animation reports interpolated time back to
 * interpolatedTime, which steps through the chosen frames in a loop. stopAnimation only clears the
 * animation and leaves the chosen frames and the current frame index as they are.
 */
package com.sylalin.app.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.widget.base.RotateAnimation;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import utan.renyuxian.R;

public class ItemLoadingView extends LinearLayout implements RotateAnimation.InterpolatedTimeListener {

    private ImageView mLoadingView;
    private RotateAnimation mRotateAnimation;
    private List<Integer> mPlayResIds = new ArrayList<Integer>();
    private int[] mImgResIds = { R.drawable.icon_loading_01, R.drawable.icon_loading_02, R.drawable.icon_loading_03,
            R.drawable.icon_loading_04, R.drawable.icon_loading_05 };
    private int currentPlayIndex = 0;
    private boolean isChangeRes = false;
    private boolean enableRefresh;
    private Handler mHandler = new Handler();

    public ItemLoadingView(Context context) {
        this(context, null);
    }

    public ItemLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        mLoadingView = (ImageView) contentView.findViewById(R.id.loading);
        createAnimation();
        this.addView(contentView);
    }

    private void createAnimation() {
        float cY = ScreenUtils.dip2px(25);
        float cX = ScreenUtils.dip2px(25);

        mRotateAnimation = new RotateAnimation(cX, cY, true);

        if (mRotateAnimation != null) {
            mRotateAnimation.setInterpolatedTimeListener(this);
            mRotateAnimation.setFillAfter(true);
            mRotateAnimation.setRepeatCount(Animation.INFINITE);
            mRotateAnimation.setRepeatMode(-1);
        }
    }

    public void startAnimation() {
        // Draws random indexes 0 to 9 and keeps only those below 5 whose drawable has not been
        // chosen yet, until three distinct frames are held. The list is never cleared, so later
        // calls keep the first three picked.
        while (mPlayResIds.size() != 3) {
            int index = (int) (Math.random() * 10);

            if (index < 5 && !mPlayResIds.contains(mImgResIds[index])) {
                mPlayResIds.add(mImgResIds[index]);
            }
            if (mPlayResIds.size() == 3) {
                break;
            }
        }
        // Shows the first chosen frame at once and points currentPlayIndex at the next one.
        mLoadingView.setBackgroundResource(mPlayResIds.get(0));
        currentPlayIndex = 1;
        enableRefresh = true;
        if (mRotateAnimation != null) {
            mLoadingView.startAnimation(mRotateAnimation);
        }
    }

    public void stopAnimation() {
        if (mLoadingView != null) {
            mLoadingView.clearAnimation();
        }
    }

    @Override
    public void interpolatedTime(float interpolatedTime) {
        // Rounds the time to one decimal with a US locale, so the text always uses '.', which
        // Float.valueOf can parse. For example, 0.46 gives "0.5" and triggers a swap, while 0.44
        // gives "0.4" and does not.
        DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));

        if (Float.valueOf(df.format(interpolatedTime)) == 0.5f && !isChangeRes) {
            // isChangeRes blocks more swaps while several frames in a row round to 0.5; the posted
            // runnable clears it 500 ms later.
            isChangeRes = true;
            // Wraps the frame index, so with three frames the order after start is 0, 1, 2, 0 and
            // so on.
            if (currentPlayIndex == mPlayResIds.size()) {
                currentPlayIndex = 0;
            }
            mLoadingView.setBackgroundResource(mPlayResIds.get(currentPlayIndex));
            currentPlayIndex++;
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    isChangeRes = false;
                }
            }, 500);
        }
    }
}
