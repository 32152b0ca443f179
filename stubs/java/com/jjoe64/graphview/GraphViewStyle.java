/*
 * Stand-in for GraphView 3.x (com.jjoe64.graphview.GraphViewStyle), which no registry serves (4.x
 * changed the API).
 */
package com.jjoe64.graphview;

import android.graphics.Color;

/** Colours, sizes and label counts of a graph. */
public class GraphViewStyle {

    private int mGridColor = Color.DKGRAY;
    private int mHorizontalLabelsColor = Color.WHITE;
    private int mVerticalLabelsColor = Color.WHITE;
    private int mVerticalLabelsWidth;
    private int mNumHorizontalLabels;
    private int mNumVerticalLabels;
    private float mTextSize = 30f;

    public int getGridColor() {
        return mGridColor;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getHorizontalLabelsColor() {
        return mHorizontalLabelsColor;
    }

    public void setHorizontalLabelsColor(int color) {
        mHorizontalLabelsColor = color;
    }

    public int getVerticalLabelsColor() {
        return mVerticalLabelsColor;
    }

    public void setVerticalLabelsColor(int color) {
        mVerticalLabelsColor = color;
    }

    public int getVerticalLabelsWidth() {
        return mVerticalLabelsWidth;
    }

    /** Width of the label column at the left; 0 sizes it to the widest label. */
    public void setVerticalLabelsWidth(int width) {
        mVerticalLabelsWidth = width;
    }

    public int getNumHorizontalLabels() {
        return mNumHorizontalLabels;
    }

    /** How many generated x labels; 0 means 2. Given labels are drawn as given. */
    public void setNumHorizontalLabels(int count) {
        mNumHorizontalLabels = count;
    }

    public int getNumVerticalLabels() {
        return mNumVerticalLabels;
    }

    /** How many y labels (and grid lines) are generated between the bounds; 0 means 5. */
    public void setNumVerticalLabels(int count) {
        mNumVerticalLabels = count;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }
}
