/*
 * Runs a looping animation on a fixed icon. startUpAnimation shows the view and plays the up
 * animation; when it ends, a shake starts, and each shake schedules the next one five seconds
 * after it ends for as long as the running flag is set. startDownAnimation clears the flag and
 * plays the down animation. Its start cancels any pending shake and its end hides the view. The
 * Handler is bound to the looper of the thread that constructs the view, so the scheduled shakes
 * run there.
 */
package com.sylalin.app.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import utan.renyuxian.R;

/**
 *
 * UFO动画
 *
 */
public class CustomUFOImageView extends ImageView {

    private static final int REPEAT = 1;
    private Context mContext;
    private Animation upAnimation;
    private Animation shakeAnimation;
    private Animation downAnimation;

    /**
     * Starts one shake; posted by the up and shake listeners and removed when the down animation
     * starts.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            startAnimation(shakeAnimation);
        }
    };

    /**
     * True from startUpAnimation until startDownAnimation; read when the up and shake animations
     * end to decide whether to schedule another shake.
     */
    private boolean isRunning = false;

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what){

                case REPEAT:
                    break;
            }
        }
    };

    public CustomUFOImageView(Context context) {
        super(context);
        mContext = context;
        initView();
        initAnimation();
    }

    public CustomUFOImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        initAnimation();
    }

    private void initView() {
        setImageResource(R.drawable.icon_ufo);
    }

    private void initAnimation() {
        // 加载向上动画
        upAnimation = AnimationUtils.loadAnimation(mContext, R.anim.ufo_up);
        upAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A zero delay starts the first shake right after the rise ends, unless
                // startDownAnimation has cleared the flag in the meantime.
                setVisibility(View.VISIBLE);
                if(isRunning)
                    mHandler.postDelayed(mRunnable,0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // 加载向下动画
        downAnimation = AnimationUtils.loadAnimation(mContext, R.anim.ufo_down);
        downAnimation.setInterpolator(new DecelerateInterpolator());
        downAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Removes a shake still waiting in its five-second gap, so it cannot restart the
                // icon while it goes down.
                mHandler.removeCallbacks(mRunnable);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // 震动动画
        shakeAnimation = AnimationUtils.loadAnimation(mContext, R.anim.shake_hint);
        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(isRunning)
                    mHandler.postDelayed(mRunnable,5000);
            }
        });
    }

    // 开始动画
    public void startUpAnimation(){
        setVisibility(View.VISIBLE);
        startAnimation(upAnimation);
        // Set after startAnimation, which is still fine because the up listener reads the flag
        // only when the animation ends.
        isRunning = true;
    }

    // 结束动画
    public void startDownAnimation(){
        startAnimation(downAnimation);
        // Clearing the flag keeps a shake that ends now from scheduling another.
        isRunning = false;
    }

    public boolean isRunning(){
        return isRunning;
    }
}
