/*
 * Stand-in for WheelPicker 1.0.x (com.aigestudio.wheelpicker.view.WheelCurvedPicker).
 */
package com.aigestudio.wheelpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;

/**
 * The wheel drawn as a drum: rows shrink and fade away from the centre, where the selected row
 * is drawn in the current-text colour.
 */
public class WheelCurvedPicker extends AbstractWheelPicker {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelCurvedPicker(Context context) {
        super(context);
    }

    public WheelCurvedPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = getItemHeight();
        float centreY = getHeight() / 2f;
        float centreX = getWidth() / 2f;
        float radius = Math.max(1, getHeight() / 2f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < mData.size(); i++) {
            float distance = (i - mItemIndex) * itemHeight - mOffset;
            if (Math.abs(distance) >= radius) {
                continue;
            }
            double angle = Math.asin(distance / radius);
            float y = centreY + (float) (radius * Math.sin(angle));
            float scale = (float) Math.cos(angle);
            boolean current = Math.abs(distance) < itemHeight / 2f;
            mPaint.setColor(current ? mCurrentTextColor : mTextColor);
            mPaint.setAlpha((int) (255 * scale));
            mPaint.setTextSize(mTextSize * scale);
            canvas.drawText(mData.get(i), centreX, y + mPaint.getTextSize() / 3, mPaint);
        }
    }
}
