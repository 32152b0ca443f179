/*
 * Drives six TextViews found in the given view as digit wheels, keeping each one's current index
 * in mIndexes, in the same order as wheels(). Every change goes through set, which wraps the index
 * into 0 to 9, stores it and shows the matching label. So scrollAll steps from the stored indexes,
 * and the per-digit setters overwrite them. initWeightPicker needs screenheight set first for the
 * text to be sized.
 */
package com.sylalin.app.widget.wheel;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import utan.renyuxian.R;

/**
 * The counter of kilograms the class members lost together, shown as a row of digit wheels
 * (thousands, hundreds, tens, units, tenths, hundredths) in widget_down_weight_wheel. Each wheel
 * holds the digits 1 to 9 and then 0, so index 0 shows 1 and index 9 (or -1) shows 0. The square
 * spins all wheels a few steps with scrollAll before it sets each one to its digit.
 */
public class DownWeightWheelMain {
    private static final String[] ITEMS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};

    /** The screen height in pixels; the digits are sized from it. */
    public int screenheight;

    private final TextView mThousand;
    private final TextView mHundred;
    private final TextView mTen;
    private final TextView mUnit;
    private final TextView mDecimal;
    private final TextView mDecimalTwo;
    /**
     * Index currently shown by each wheel, ordered from thousands to hundredths like wheels().
     */
    private final int[] mIndexes = new int[6];

    public DownWeightWheelMain(View view) {
        mThousand = (TextView) view.findViewById(R.id.wheel_thousand);
        mHundred = (TextView) view.findViewById(R.id.wheel_hundred);
        mTen = (TextView) view.findViewById(R.id.wheel_ten);
        mUnit = (TextView) view.findViewById(R.id.wheel_unit);
        mDecimal = (TextView) view.findViewById(R.id.wheel_decimal);
        mDecimalTwo = (TextView) view.findViewById(R.id.wheel_decimal_two);
    }

    private TextView[] wheels() {
        return new TextView[] {mThousand, mHundred, mTen, mUnit, mDecimal, mDecimalTwo};
    }

    /**
     * Sizes the digits for the screen and shows 0 on every wheel.
     */
    public void initWeightPicker() {
        // A 1920 px tall screen gives 64 px digits; with screenheight still 0, the text size is
        // left unchanged.
        float textSize = screenheight > 0 ? screenheight / 30f : 0;
        TextView[] wheels = wheels();
        for (int i = 0; i < wheels.length; i++) {
            if (textSize > 0) {
                wheels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            set(i, -1);
        }
    }

    /** Turns every wheel one step on. */
    public void scrollAll() {
        for (int i = 0; i < mIndexes.length; i++) {
            set(i, mIndexes[i] + 1);
        }
    }

    public void setThousand(int index) {
        set(0, index);
    }

    public void setHundred(int index) {
        set(1, index);
    }

    public void setTen(int index) {
        set(2, index);
    }

    public void setUnit(int index) {
        set(3, index);
    }

    public void setDecimal(int index) {
        set(4, index);
    }

    public void setDecimalTwo(int index) {
        set(5, index);
    }

    /** Indexes past either end wrap round, as on a wheel. */
    private void set(int wheel, int index) {
        // The double modulo maps any int into range. -1 gives ((-1 % 10) + 10) % 10 = 9, which
        // shows 0; 10 gives 0, which shows 1. A wheel at 9 stepped by scrollAll therefore rolls to
        // 0.
        int wrapped = ((index % ITEMS.length) + ITEMS.length) % ITEMS.length;
        mIndexes[wheel] = wrapped;
        wheels()[wheel].setText(ITEMS[wrapped]);
    }
}
