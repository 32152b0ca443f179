package com.sylalin.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The small weight curve of a member in the class ranking. The first x label ("日期") names the
 * axis and sits at its start; each weight is drawn over the label that follows, joined by a line,
 * with its value above the dot.
 */
public class LineGraphicView extends View {
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Double> mYValues = new ArrayList<Double>();
    private List<String> mXLabels = new ArrayList<String>();

    public LineGraphicView(Context context) {
        this(context, null);
    }

    public LineGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mLinePaint.setColor(Color.rgb(0x3A, 0xB6, 0xA6));
        mLinePaint.setStrokeWidth(2 * density);
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextSize(10 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(ArrayList<Double> yValues, ArrayList<String> xLabels) {
        mYValues = yValues == null ? new ArrayList<Double>() : yValues;
        mXLabels = xLabels == null ? new ArrayList<String>() : xLabels;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int points = mYValues.size();
        if (points == 0) {
            return;
        }
        float textHeight = mTextPaint.getTextSize();
        float left = getPaddingLeft() + textHeight * 2;
        float right = getWidth() - getPaddingRight() - textHeight;
        float top = getPaddingTop() + textHeight * 2;
        float axisY = getHeight() - getPaddingBottom() - textHeight * 1.5f;
        float step = points > 1 ? (right - left) / (points - 1) : 0;
        double max = mYValues.get(0);
        double min = max;
        for (Double value : mYValues) {
            max = Math.max(max, value);
            min = Math.min(min, value);
        }
        double span = max > min ? max - min : 1;

        canvas.drawLine(getPaddingLeft(), axisY, right, axisY, mTextPaint);
        if (!mXLabels.isEmpty()) {
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(mXLabels.get(0), getPaddingLeft(), axisY + textHeight * 1.2f,
                    mTextPaint);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
        }
        float lastX = 0;
        float lastY = 0;
        for (int i = 0; i < points; i++) {
            float x = left + step * i;
            float y = (float) (axisY - textHeight - (mYValues.get(i) - min) / span
                    * (axisY - textHeight - top));
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, mLinePaint);
            }
            canvas.drawCircle(x, y, mLinePaint.getStrokeWidth() * 1.5f, mLinePaint);
            canvas.drawText(String.valueOf(mYValues.get(i)), x, y - textHeight / 2, mTextPaint);
            if (i + 1 < mXLabels.size()) {
                canvas.drawText(mXLabels.get(i + 1), x, axisY + textHeight * 1.2f, mTextPaint);
            }
            lastX = x;
            lastY = y;
        }
    }
}
