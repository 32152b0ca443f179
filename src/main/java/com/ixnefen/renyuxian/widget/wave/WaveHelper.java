/*
 * Drives a WaveView through ObjectAnimator, which calls the view's setters by property name every
 * frame, and the view redraws on each set. start runs the endless shift and amplitude animators
 * together, startWaterLevelAnim replaces any running level animator, and cancel ends both.
 */
package com.ixnefen.renyuxian.widget.wave;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Keeps a {@link WaveView}'s wave moving and its height breathing, and moves its water level to
 * a new height when asked.
 */
public class WaveHelper {

    private static final long DEFAULT_LEVEL_DURATION = 1000;

    private final WaveView mWaveView;
    private AnimatorSet mAnimatorSet;
    private ObjectAnimator mLevelAnimator;

    public WaveHelper(WaveView waveView) {
        mWaveView = waveView;
    }

    /** Starts the endless wave motion. */
    public void start() {
        // The property names must match WaveView's setWaveShiftRatio and setAmplitudeRatio, or
        // nothing is set. A linear 0 to 1 shift per second moves the wave one full length each
        // second, and it restarts without a jump because 0 and 1 draw the same phase.
        ObjectAnimator shift = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f);
        shift.setRepeatCount(ValueAnimator.INFINITE);
        shift.setDuration(1000);
        shift.setInterpolator(new LinearInterpolator());
        // Reverse repeat swings the wave height from 2% to 5% of the view's height and back, 5
        // seconds each way.
        ObjectAnimator amplitude = ObjectAnimator.ofFloat(mWaveView, "amplitudeRatio",
                0.02f, 0.05f);
        amplitude.setRepeatCount(ValueAnimator.INFINITE);
        amplitude.setRepeatMode(ValueAnimator.REVERSE);
        amplitude.setDuration(5000);
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(shift, amplitude);
        mAnimatorSet.start();
    }

    public void startWaterLevelAnim(float level) {
        startWaterLevelAnim(level, (int) DEFAULT_LEVEL_DURATION);
    }

    /** Moves the water from its present level to {@code level} within {@code duration} ms. */
    public void startWaterLevelAnim(float level, int duration) {
        // Cancelling first leaves a single level animator, so two never set the level against each
        // other.
        if (mLevelAnimator != null) {
            mLevelAnimator.cancel();
        }
        // Starting from the present ratio lets a new target continue from wherever an interrupted
        // move stopped, for example from 0.4 on to 0.7.
        mLevelAnimator = ObjectAnimator.ofFloat(mWaveView, "waterLevelRatio",
                mWaveView.getWaterLevelRatio(), level);
        mLevelAnimator.setDuration(duration);
        mLevelAnimator.start();
    }

    public void cancel() {
        if (mAnimatorSet != null) {
            // end() sets the level animator to its end value, so the water jumps to its target
            // level.
            mAnimatorSet.end();
        }
        if (mLevelAnimator != null) {
            mLevelAnimator.end();
        }
    }
}
