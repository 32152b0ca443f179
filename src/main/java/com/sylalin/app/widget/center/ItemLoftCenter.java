package com.sylalin.app.widget.center;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylalin.app.data.center.ItemLoftCenterData;
import com.sylalin.app.widget.Populatable;

/**
 * A round tile of the centre dialog (meals, weight, run ...): its picture on a circle of its
 * colour and its name below. A ring behind the circle can pulse to say the check-in is due, and
 * the picture can turn (the outdoor run).
 */
public class ItemLoftCenter extends LinearLayout implements Populatable<ItemLoftCenterData> {
    private final View mWave;
    private final ImageView mImage;
    private final TextView mName;
    private final GradientDrawable mCircle = new GradientDrawable();
    private final GradientDrawable mRing = new GradientDrawable();

    public ItemLoftCenter(Context context) {
        this(context, null);
    }

    public ItemLoftCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The growing ring reaches past the circle's square, so the tile must not clip it.
        setClipChildren(false);
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        FrameLayout frame = new FrameLayout(context);
        mCircle.setShape(GradientDrawable.OVAL);
        mRing.setShape(GradientDrawable.OVAL);
        mWave = new View(context);
        mWave.setBackgroundDrawable(mRing);
        mWave.setVisibility(INVISIBLE);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mImage.setBackgroundDrawable(mCircle);
        frame.addView(mWave, new FrameLayout.LayoutParams(size, size));
        frame.addView(mImage, new FrameLayout.LayoutParams(size, size));
        addView(frame, new LayoutParams(size, size));
        mName = new TextView(context);
        mName.setGravity(Gravity.CENTER);
        addView(mName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void populate(ItemLoftCenterData data) {
        if (data == null) {
            return;
        }
        int color = getResources().getColor(data.getBgColor());
        mCircle.setColor(color);
        mRing.setColor(color);
        mImage.setImageDrawable(data.getImage());
        mName.setText(data.getName());
    }

    /** The ring grows out of the circle and fades, again and again. */
    public void startWaveAnimation() {
        AnimationSet wave = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(1f, 1.5f, 1f, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setRepeatCount(Animation.INFINITE);
        AlphaAnimation alpha = new AlphaAnimation(0.8f, 0f);
        alpha.setRepeatCount(Animation.INFINITE);
        wave.addAnimation(scale);
        wave.addAnimation(alpha);
        wave.setDuration(1200);
        mWave.setVisibility(VISIBLE);
        mWave.startAnimation(wave);
    }

    public void stopWaveAnimation() {
        mWave.clearAnimation();
        mWave.setVisibility(INVISIBLE);
    }

    /** The picture turns round without end. */
    public void startRotate() {
        android.view.animation.RotateAnimation rotate = new android.view.animation.RotateAnimation(
                0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(3000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        mImage.startAnimation(rotate);
    }
}
