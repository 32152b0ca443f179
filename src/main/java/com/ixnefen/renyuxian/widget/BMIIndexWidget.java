/*
 * Inflates its layout into itself, then is updated through two setters: one formats the value text
 * through a string resource, the other selects at most one of four band views by position.
 */
package com.ixnefen.renyuxian.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import utan.renyuxian.R;

/**
 * The body mass index: its value and the band it falls in (1 thin, 2 normal, 3 overweight,
 * 4 obese), the band marked among the four.
 */
public class BMIIndexWidget extends LinearLayout {

    private static final int[] BAND_IDS = {
            R.id.tv_bmi_band_1, R.id.tv_bmi_band_2, R.id.tv_bmi_band_3, R.id.tv_bmi_band_4
    };

    private TextView mTvValue;

    public BMIIndexWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Attaching to this view makes the layout's children its own, so findViewById finds the
        // value and band views.
        LayoutInflater.from(context).inflate(R.layout.widget_bmi_index, this, true);
        mTvValue = (TextView) findViewById(R.id.tv_bmi_value);
    }

    /** Marks band {@code progress} (1 to 4); any other value marks none. */
    public void setBIMProgress(int progress) {
        for (int i = 0; i < BAND_IDS.length; i++) {
            // Band n is index n-1: progress 3 selects the third id and deselects the rest, while 0
            // or 5 deselects all four.
            findViewById(BAND_IDS[i]).setSelected(i == progress - 1);
        }
    }

    public void setBIMText(String text) {
        mTvValue.setText(getResources().getString(R.string.weight_bmi_value, text));
    }
}
