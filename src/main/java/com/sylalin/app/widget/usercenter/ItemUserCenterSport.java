/*
 * Holds an inflated image whose background is a frame animation and lets the owner start and stop
 * it. initView() sets the icon_sport background and keeps the resulting AnimationDrawable.
 * startAnimation() and stopAnimaition() check isRunning() first, so repeated calls to either do
 * nothing extra.
 */
package com.sylalin.app.widget.usercenter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import utan.renyuxian.R;

public class ItemUserCenterSport extends LinearLayout {
    private ImageView mIvSport;
    private AnimationDrawable animationDrawable;

    public ItemUserCenterSport(Context context) {
        this(context, null);
    }

    public ItemUserCenterSport(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ItemUserCenterSport(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_usercenter_sport_view, null);
        initView(view);
        addView(view);
    }

    private void initView(View view) {
        mIvSport = (ImageView)view.findViewById(R.id.iv_sport);
        mIvSport.setBackgroundResource(R.drawable.icon_sport);
        // The cast requires icon_sport to be a frame animation. The drawable is read after
        // setBackgroundResource(), so it is the instance actually being shown.
        animationDrawable = (AnimationDrawable)mIvSport.getBackground();
    }

    public void startAnimation() {
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    public void stopAnimaition() {
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

}
