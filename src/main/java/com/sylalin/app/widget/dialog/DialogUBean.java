/*
 * Shows an animated bean reward: three drops fall one after another onto a bean, and the bean
 * image swaps to a bigger version while a drop is landing. A CountDownTimer ticks every 50 ms over
 * one second, and each tick's elapsed index sets every drop's top margin. The timer only starts
 * once the view gains window focus, after the drop's screen location has been captured. It then
 * restarts itself until stopAnimation clears the flag.
 */
package com.sylalin.app.widget.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.utils.system.ScreenUtils;

import utan.renyuxian.R;

public class DialogUBean extends RelativeLayout {

    /**
     * One timer pass in milliseconds; with the 50 ms interval, a pass covers tick indexes 0 to
     * about 19.
     */
    private final long ANIMATION_TIME = 1000;
    private final long ANIMATION_INTERVAL = 50;
    private ImageView mIvFalling1;
    private ImageView mIvFalling2;
    private ImageView mIvFalling3;
    private ImageView mIvBeanBig;
    private ImageView mIvBeanSmall;
    private TextView mTvAddBeanTips;
    private CountDownTimer mTimer;
    /**
     * Screen x and y of the first drop, captured once; they are the base left and top margins for
     * all three drops.
     */
    int[] mFallingDropLocation = new int[2];
    int[] mBeanLocation = new int[2];
    private boolean mGotLocation = false;
    private boolean mIsShowingAnimation = false;

    public DialogUBean(Context context, String tips) {
        super(context, null);
        initView();
        mTvAddBeanTips.setText(tips);
        
        mTimer = new CountDownTimer(ANIMATION_TIME, ANIMATION_INTERVAL) {

            public void onTick(long timeFactor) {
                // Turns remaining time into elapsed ticks, e.g. timeFactor 400 gives (1000 - 400)
                // / 50 = 12.
                long index = (ANIMATION_TIME - timeFactor) / ANIMATION_INTERVAL;
                setFallingAnimation(index);
            }

            public void onFinish() {
                // restart the loop until stopAnimation() clears the flag
                if (mIsShowingAnimation) {
                    mTimer.start();
                } else {
                    mTimer.cancel();
                }

            }
        };

    }

    /**
     * Each drop's offset in dp grows with the square of its own index: -16 + i*i/2, with integer
     * division. Drop two starts after index 4 and drop three after index 7. At index 12, drop one
     * is at -16 + 72 = 56, inside the 55 to 65 window, so the big bean shows. At index 13 it
     * reaches 68, which is clamped to 60, and the small bean returns. Drops two and three reach 56
     * at indexes 16 and 19.
     */
    private void setFallingAnimation(long index) {
        boolean isBig = false;
        long pointy = -16 + index * index / 2;
        if (pointy > 55 && pointy < 65) {
            isBig = true;
        }
        // Clamping at 60 keeps a drop resting on the bean. The big-bean test runs before the
        // clamp, so only the landing tick counts.
        if (pointy > 60) {
            pointy = 60;
        }
        setViewOffset(mIvFalling1, pointy);

        // Until its start index, a drop holds at -16, the same spot as drop one at index 0.
        if (index > 4) {
            pointy = -16 + (index - 4) * (index - 4) / 2;
        } else {
            pointy = -16;
        }
        if (pointy > 55 && pointy < 65) {
            isBig = true;
        }
        if (pointy > 60) {
            pointy = 60;
        }
        setViewOffset(mIvFalling2, pointy);

        if (index > 7) {
            pointy = -16 + (index - 7) * (index - 7) / 2;
        } else {
            pointy = -16;
        }
        if (pointy > 55 && pointy < 65) {
            isBig = true;
        }
        if (pointy > 60) {
            pointy = 60;
        }
        setViewOffset(mIvFalling3, pointy);

        if (isBig) {
            mIvBeanSmall.setVisibility(View.INVISIBLE);
            mIvBeanBig.setVisibility(View.VISIBLE);
        } else {
            mIvBeanSmall.setVisibility(View.VISIBLE);
            mIvBeanBig.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds new params from the current ones and sets left to the captured x and top to the
     * captured y plus the offset converted by ScreenUtils.dip2px. Before focus the captured
     * location is still 0,0.
     */
    private void setViewOffset(ImageView imageView, long offsetY) {
        LayoutParams lp = new LayoutParams(imageView.getLayoutParams());
        lp.setMargins(mFallingDropLocation[0], mFallingDropLocation[1] + ScreenUtils.dip2px((int) offsetY), 0, 0);
        imageView.setLayoutParams(lp);
    }

    private void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_u_bean, null);
        mIvFalling1 = (ImageView) contentView.findViewById(R.id.iv_falling_1);
        mIvFalling2 = (ImageView) contentView.findViewById(R.id.iv_falling_2);
        mIvFalling3 = (ImageView) contentView.findViewById(R.id.iv_falling_3);

        mIvBeanBig = (ImageView) contentView.findViewById(R.id.iv_bean_big);
        mIvBeanSmall = (ImageView) contentView.findViewById(R.id.iv_bean_small);
        mTvAddBeanTips = (TextView) contentView.findViewById(R.id.tv_add_bean_tips);

        addView(contentView);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Location capture must come before mTimer.start(), or the first ticks would place drops
        // from 0,0. Both flags keep repeated focus gains from capturing again or starting a second
        // run.
        if (hasWindowFocus) {
            if (!mGotLocation) {
                mIvFalling1.getLocationOnScreen(mFallingDropLocation);
                mIvBeanSmall.getLocationOnScreen(mBeanLocation);
                mGotLocation = true;
            }
            if (!mIsShowingAnimation) {
                mTimer.start();
                mIsShowingAnimation = true;
            }
        }
    }

    public void setAddBeanTips(String tips) {
        mTvAddBeanTips.setText(tips);
    }

    /**
     * Clearing the flag before calling onFinish makes it take the cancel branch, so the loop does
     * not restart.
     */
    public void stopAnimation() {
        mTimer.cancel();
        mIsShowingAnimation = false;
        mTimer.onFinish();
    }

}
