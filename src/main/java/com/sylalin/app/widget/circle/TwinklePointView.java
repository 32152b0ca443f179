/*
 * Shows a tagged point on an image in one of two label layouts, each with a pulsing wave behind
 * the point. setContentView reads a data item, counts how many of its content and calorie texts
 * are present, and passes the result to showView. showView makes one layout visible and the other
 * invisible, shows a cart icon when a product id exists, sizes the label lines to their text and
 * starts that layout's wave. The wave animation set is built once in initView and shared by both
 * layouts, and the public start and stop methods can also be called from outside.
 */
package com.sylalin.app.widget.circle;

import android.content.Context;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.data.circle.CircleData;

import utan.renyuxian.R;

public class TwinklePointView extends LinearLayout implements View.OnClickListener {

    private RelativeLayout typeOne;

    private ImageView shopCarOne;

    private TextView topWordOne;

    private View waveOne, waveOne1;

    private View twinklePointOne;

    private View topLineOne;

    private RelativeLayout typeTwo;

    private ImageView shopCarTwo;

    private View waveTwo1, waveTwo2;

    private TextView topWordTwo, bottomWordTwo;

    private View topLineTwo, verticalTwo, bottomLineTwo;

    private View twinklePointTwo, verticalTwo2;

    /**
     * Built once in initView and started on whichever wave view is shown, so both layouts run this
     * same instance.
     */
    private AnimationSet mAnimationSet;

    /**
     * Text size in sp, used only when measuring how wide a label line must be.
     */
    private int wordSize = 10;// sp

    private static final int WAVE_DURATION = 1000;

    /**
     * Written by setContentView before showView reads it, so the cart icon follows the latest
     * data; an empty id hides the icon.
     */
    private String productId = "";

    private Handler handler = new Handler();

    /**
     * Passes a null attribute set so both constructors end in initView.
     */
    public TwinklePointView(Context context) {
        this(context, null);
    }

    public TwinklePointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        // Inflated with no parent, so the layout root's own layout attributes are dropped and
        // addView below gives it this LinearLayout's default parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.twinkle_point_view, null, false);

        typeOne = (RelativeLayout) view.findViewById(R.id.typeOne);
        shopCarOne = (ImageView) view.findViewById(R.id.shopCarOne);
        topWordOne = (TextView) view.findViewById(R.id.topWordOne);
        waveOne = view.findViewById(R.id.waveOne);
        waveOne1 = view.findViewById(R.id.waveOne1);
        twinklePointOne = view.findViewById(R.id.twinklePointOne);
        topLineOne = view.findViewById(R.id.topLineOne);

        typeTwo = (RelativeLayout) view.findViewById(R.id.typeTwo);
        shopCarTwo = (ImageView) view.findViewById(R.id.shopCarTwo);
        topWordTwo = (TextView) view.findViewById(R.id.topWordTwo);
        bottomWordTwo = (TextView) view.findViewById(R.id.bottomWordTwo);
        topLineTwo = view.findViewById(R.id.topLineTwo);
        verticalTwo = view.findViewById(R.id.verticalTwo);
        waveTwo1 = view.findViewById(R.id.waveTwo1);
        waveTwo2 = view.findViewById(R.id.waveTwo2);
        twinklePointTwo = view.findViewById(R.id.twinklePointTwo);
        verticalTwo2 = view.findViewById(R.id.verticalTwo2);
        bottomLineTwo = view.findViewById(R.id.bottomLineTwo);

        addView(view);
        // Built after the children are found; the start methods need this set before they can run.
        mAnimationSet = initAnimationSet();
    }

    private AnimationSet initAnimationSet() {
        AnimationSet as = new AnimationSet(true);
        // Grows from nothing to five times the view's size around its centre, while the alpha
        // animation fades it from opaque to clear over the same second, so each loop reads as one
        // expanding ripple. Both repeat without end until clearAnimation is called.
        ScaleAnimation sa = new ScaleAnimation(0, 5, 0, 5, ScaleAnimation.RELATIVE_TO_SELF,
                0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(WAVE_DURATION);
        sa.setRepeatCount(Animation.INFINITE);
        AlphaAnimation aa = new AlphaAnimation(1, 0);
        aa.setDuration(WAVE_DURATION);
        aa.setRepeatCount(Animation.INFINITE);
        as.addAnimation(sa);
        as.addAnimation(aa);
        return as;
    }

    /**
     * Counts the non-empty values among content and calorie to pick a layout. When both are empty,
     * nothing is shown and no animation starts. When only calorie is set, type one is still used
     * and it displays the calorie.
     */
    public void setContentView(CircleData.ImagePoints data) {
        String content = data.getContent();
        data.getCount();
        String colorie = data.getCalorie();
        productId = data.getProductId();
        
        int num = 0;
        if (!TextUtils.isEmpty(content)) {
            num++;
        }
        if (!TextUtils.isEmpty(colorie)) {
            num++;
        }

        if (num == 1) {
            // With one text present, type one shows it, and a calorie gets its unit added: a
            // calorie of 52 reads "52kcal/100g". The third argument is not read for type one.
            showView(1, TextUtils.isEmpty(content) ? colorie + "kcal/100g" : content, colorie);
        } else if (num == 2) {
            // Both present: content "Apple" and calorie "52" give a top label "Apple" and a bottom
            // label "52kcal/100g".
            showView(2, content, colorie);
        }
    }

    private void showView(int type, String content, String colorie) {
        if (type == 1) {
            if (!TextUtils.isEmpty(productId)) {
                shopCarOne.setVisibility(View.VISIBLE);
            } else {
                shopCarOne.setVisibility(View.GONE);
            }
            // The other layout is set INVISIBLE rather than GONE, so it still takes its space and
            // this view keeps the same size whichever type shows.
            typeTwo.setVisibility(View.INVISIBLE);
            typeOne.setVisibility(View.VISIBLE);
            // Type one pads its line by 50 px; type two uses 30 px for both of its lines.
            measureWidth(topWordOne, topLineOne, content, 50);
            startWaveOneAnimation();
        } else if (type == 2) {
            if (!TextUtils.isEmpty(productId)) {
                shopCarTwo.setVisibility(View.VISIBLE);
            } else {
                shopCarTwo.setVisibility(View.GONE);
            }
            typeTwo.setVisibility(View.VISIBLE);
            typeOne.setVisibility(View.INVISIBLE);
            measureWidth(topWordTwo, topLineTwo, content, 30);
            // The bottom line is sized to the calorie with its unit, matching what the label
            // shows.
            measureWidth(bottomWordTwo, bottomLineTwo, colorie + "kcal/100g", 30);
            startWaveTwoAnimation();
        }
    }

    public void startWaveOneAnimation() {
        // Made visible before starting, since the stop method leaves it INVISIBLE.
        waveOne1.setVisibility(View.VISIBLE);
        waveOne1.startAnimation(mAnimationSet);
    }

    public void stopWaveOneAnimation() {
        waveOne1.setVisibility(View.INVISIBLE);
        // clearAnimation removes the looping set from this view so it stops repeating.
        waveOne1.clearAnimation();
    }

    public void startWaveTwoAnimation() {
        waveTwo2.setVisibility(View.VISIBLE);
        waveTwo2.startAnimation(mAnimationSet);
    }

    public void stopWaveTwoAnimation() {
        waveTwo2.setVisibility(View.INVISIBLE);
        waveTwo2.clearAnimation();
    }

    private void measureWidth(TextView textView, View line, String content, int plus) {
        // The text is set first so the label shows it; the line width is then computed from the
        // string itself.
        textView.setText(content);
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        textView.measure(w, h);
        float fontSize = wordSize * getResources().getDisplayMetrics().scaledDensity;
        TextPaint textPaint = textView.getPaint();
        textPaint.setTextSize(fontSize);
        float width = textPaint.measureText(content) + plus;// 避免换行, 应该图片的背景图比文字长一点
        // Only the width is changed; the line keeps its other layout parameters.
        ViewGroup.LayoutParams lParams = line.getLayoutParams();
        lParams.width = (int) width;
        line.setLayoutParams(lParams);
    }

    @Override
    public void onClick(View v) {
    }
}
