/*
 * Stand-in for GraphView 3.x (com.jjoe64.graphview.LineGraphView).
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/** A graph that joins each series' points with straight lines. */
public class LineGraphView extends GraphView {

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineGraphView(Context context, String title) {
        super(context, title);
    }

    @Override
    protected void drawSeries(Canvas canvas, GraphViewData[] values, float graphWidth, float graphHeight,
            float left, float top, double minX, double minY, double diffX, double diffY,
            GraphViewSeries.GraphViewSeriesStyle style) {
        mLinePaint.setColor(style.color);
        mLinePaint.setStrokeWidth(style.thickness);
        float lastX = 0;
        float lastY = 0;
        for (int i = 0; i < values.length; i++) {
            float x = (float) (left + (diffX == 0 ? 0 : (values[i].valueX - minX) / diffX * graphWidth));
            float y = (float) (top + graphHeight - (diffY == 0 ? 0 : (values[i].valueY - minY) / diffY * graphHeight));
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, mLinePaint);
            }
            lastX = x;
            lastY = y;
        }
    }
}
