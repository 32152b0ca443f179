/*
 * Adapts GetWeightInfoTuneWheel to take kilograms in and give tenths out. initViewParam scales the
 * start weight and the maximum by 10, and the listener wrapper rounds each float value to an int
 * before passing it on.
 */
package com.sylalin.app.widget.weight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ruler for typing in a weight by hand: a GetWeightInfoTuneWheel with a tick every 0.1 kg from
 * 0 up to the given maximum, which reports the value in tenths of a kilogram (653 for 65.3 kg).
 */
public class NewTuneWheel extends GetWeightInfoTuneWheel {

    /** Told the chosen weight in tenths of a kilogram. */
    public interface OnValueChangeListener {
        void onValueChange(int value);
    }

    public NewTuneWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param weight the weight shown first, in kilograms
     * @param maxWeight the largest weight the ruler offers, in kilograms
     */
    public void initViewParam(float weight, int maxWeight) {
        // A start of 65.3 kg becomes 653 and a maximum of 200 kg becomes 2000; the minimum is
        // always 0.
        initViewParam(weight * 10, 0, maxWeight * 10, MOD_TYPE_ONE);
    }

    public void setValueChangeListener(final OnValueChangeListener listener) {
        setValueChangeListener(new GetWeightInfoTuneWheel.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                if (listener != null) {
                    // Rounding absorbs float error, so a value such as 652.99994 reports 653. A
                    // null listener makes the wrapper ignore every change.
                    listener.onValueChange(Math.round(value));
                }
            }
        });
    }
}
