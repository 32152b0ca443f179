/*
 * Stand-in for GraphView 3.x (com.jjoe64.graphview.GraphView), which no registry serves (4.x
 * changed the API). Written from the app's calls.
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A graph of series of (x, y) points over a grid, with y labels at the left (and optionally the
 * right) and x labels at the bottom. The y range is the manual bounds when set, else the data's
 * range. Subclasses draw the series.
 */
public abstract class GraphView extends View {

    /** One point. */
    public static class GraphViewData {
        public final double valueX;
        public final double valueY;

        public GraphViewData(double valueX, double valueY) {
            this.valueX = valueX;
            this.valueY = valueY;
        }
    }

    private final GraphViewStyle mStyle = new GraphViewStyle();
    private final List<GraphViewSeries> mSeries = new ArrayList<GraphViewSeries>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat mFormat = new DecimalFormat("0.#");
    private String[] mHorizontalLabels;
    private String[] mVerticalLabels;
    private String[] mRightVerticalLabels;
    private boolean mManualYAxis;
    private double mManualMaxY;
    private double mManualMinY;
    private boolean mDrawNum;

    public GraphView(Context context, String title) {
        // This stub ignores the title, where the library draws it above the graph.
        super(context);
    }

    public GraphViewStyle getGraphViewStyle() {
        return mStyle;
    }

    public void addSeries(GraphViewSeries series) {
        mSeries.add(series);
        invalidate();
    }

    public void removeAllSeries() {
        mSeries.clear();
        invalidate();
    }

    /** Labels along the x axis, spread evenly; null generates them from the data. */
    public void setHorizontalLabels(String[] labels) {
        mHorizontalLabels = labels;
    }

    /** Labels at the left, top first; null generates them from the y range. */
    public void setVerticalLabels(String[] labels) {
        mVerticalLabels = labels;
    }

    /** Labels at the right, top first; null draws none. */
    public void setRightVerticalLabels(String[] labels) {
        mRightVerticalLabels = labels;
    }

    public void setManualYAxisBounds(double max, double min) {
        mManualMaxY = max;
        mManualMinY = min;
        mManualYAxis = true;
    }

    /** Whether each point's y value is written above it. */
    public void setDrawNum(boolean drawNum) {
        mDrawNum = drawNum;
    }

    /** Draws one series inside the plot area. */
    protected abstract void drawSeries(Canvas canvas, GraphViewData[] values, float graphWidth,
            float graphHeight, float left, float top, double minX, double minY, double diffX, double diffY,
            GraphViewSeries.GraphViewSeriesStyle style);

    private double[] bounds() {
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (GraphViewSeries s : mSeries) {
            for (GraphViewData d : s.mValues) {
                minX = Math.min(minX, d.valueX);
                maxX = Math.max(maxX, d.valueX);
                minY = Math.min(minY, d.valueY);
                maxY = Math.max(maxY, d.valueY);
            }
        }
        if (minX > maxX) {
            minX = 0;
            maxX = 0;
            minY = 0;
            maxY = 0;
        }
        if (mManualYAxis) {
            minY = mManualMinY;
            maxY = mManualMaxY;
        }
        return new double[] {minX, maxX, minY, maxY};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textSize = mStyle.getTextSize();
        mPaint.setTextSize(textSize);
        double[] b = bounds();
        int numV = mStyle.getNumVerticalLabels() > 0 ? mStyle.getNumVerticalLabels() : 5;
        String[] vLabels = mVerticalLabels;
        if (vLabels == null) {
            vLabels = new String[numV];
            for (int i = 0; i < numV; i++) {
                vLabels[i] = mFormat.format(b[3] - (b[3] - b[2]) * i / Math.max(1, numV - 1));
            }
        }
        float labelWidth = mStyle.getVerticalLabelsWidth();
        if (labelWidth == 0) {
            for (String l : vLabels) {
                labelWidth = Math.max(labelWidth, mPaint.measureText(l) + textSize / 2);
            }
        }
        float rightWidth = 0;
        if (mRightVerticalLabels != null) {
            for (String l : mRightVerticalLabels) {
                rightWidth = Math.max(rightWidth, mPaint.measureText(l) + textSize / 2);
            }
        }
        float top = textSize;
        float left = labelWidth;
        float graphWidth = getWidth() - left - rightWidth - textSize / 2;
        float graphHeight = getHeight() - top - textSize * 2;
        if (graphWidth <= 0 || graphHeight <= 0) {
            return;
        }

        // grid and y labels
        mPaint.setStrokeWidth(1);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        drawRows(canvas, vLabels, left, top, graphWidth, graphHeight, left - textSize / 4,
                mStyle.getVerticalLabelsColor(), true);
        if (mRightVerticalLabels != null) {
            mPaint.setTextAlign(Paint.Align.LEFT);
            drawRows(canvas, mRightVerticalLabels, left, top, graphWidth, graphHeight,
                    left + graphWidth + textSize / 4, mStyle.getVerticalLabelsColor(), false);
        }

        // x labels
        String[] hLabels = mHorizontalLabels;
        if (hLabels == null) {
            int numH = mStyle.getNumHorizontalLabels() > 0 ? mStyle.getNumHorizontalLabels() : 2;
            hLabels = new String[numH];
            for (int i = 0; i < numH; i++) {
                hLabels[i] = mFormat.format(b[0] + (b[1] - b[0]) * i / Math.max(1, numH - 1));
            }
        }
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(mStyle.getHorizontalLabelsColor());
        for (int i = 0; i < hLabels.length; i++) {
            float x = left + graphWidth * i / Math.max(1, hLabels.length - 1);
            canvas.drawText(hLabels[i], x, top + graphHeight + textSize * 1.5f, mPaint);
        }

        double diffX = b[1] - b[0];
        double diffY = b[3] - b[2];
        for (GraphViewSeries s : mSeries) {
            drawSeries(canvas, s.mValues, graphWidth, graphHeight, left, top, b[0], b[2], diffX, diffY, s.mStyle);
            if (mDrawNum) {
                mPaint.setColor(s.mStyle.color);
                for (GraphViewData d : s.mValues) {
                    float x = (float) (left + (diffX == 0 ? 0 : (d.valueX - b[0]) / diffX * graphWidth));
                    float y = (float) (top + graphHeight - (diffY == 0 ? 0 : (d.valueY - b[2]) / diffY * graphHeight));
                    canvas.drawText(mFormat.format(d.valueY), x, y - textSize / 2, mPaint);
                }
            }
        }
    }

    /** Draws labels top to bottom at {@code textX}, with a grid line for each when asked. */
    private void drawRows(Canvas canvas, String[] labels, float left, float top, float graphWidth,
            float graphHeight, float textX, int textColor, boolean grid) {
        for (int i = 0; i < labels.length; i++) {
            float y = top + graphHeight * i / Math.max(1, labels.length - 1);
            if (grid) {
                mPaint.setColor(mStyle.getGridColor());
                canvas.drawLine(left, y, left + graphWidth, y, mPaint);
            }
            mPaint.setColor(textColor);
            canvas.drawText(labels[i], textX, y + mPaint.getTextSize() / 3, mPaint);
        }
    }
}
