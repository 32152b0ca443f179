package com.sylalin.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.sylalin.app.data.chatRoom.ScaleProgressBarData;

import java.util.List;

/**
 * The marker under a body value's bar: the bar's coloured segments (ItemScaleProgressBar's
 * colour row above) are one per range the standard values mark off, equally wide, and the marker
 * points up at the place of the measured value within its range.
 */
public class ScaleSeekBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mMarker = new Path();
    private ScaleProgressBarData mData;

    public ScaleSeekBar(Context context) {
        super(context);
    }

    public ScaleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void populate(ScaleProgressBarData data) {
        mData = data;
        invalidate();
    }

    /**
     * Where the value lies along the bar, from 0 to 1: the index of its range plus its share of
     * that range, over the number of ranges. The last range ends at the total.
     */
    static float position(float value, float total, List<Float> borders) {
        int ranges = borders.size() + 1;
        float low = 0;
        for (int i = 0; i < ranges; i++) {
            float high = i < borders.size() ? borders.get(i) : Math.max(total, low);
            if (value <= high || i == ranges - 1) {
                float share = high > low ? (value - low) / (high - low) : 1;
                share = Math.max(0, Math.min(1, share));
                return (i + share) / ranges;
            }
            low = high;
        }
        return 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getUnits() == null) {
            return;
        }
        List<Float> borders = mData.getUnits();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float markerSize = getHeight();
        float left = getPaddingLeft();
        float x = left + width * position(mData.getNowUnit(), mData.getTotalUnit(), borders);
        mMarker.reset();
        mMarker.moveTo(x - markerSize / 2, markerSize);
        mMarker.lineTo(x + markerSize / 2, markerSize);
        mMarker.lineTo(x, 0);
        mMarker.close();
        mPaint.setColor(Color.DKGRAY);
        canvas.drawPath(mMarker, mPaint);
    }
}
