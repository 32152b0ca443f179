/*
 * A GridLayoutManager with a fixed number of columns whose RecyclerView takes the full height of
 * its content and never scrolls vertically on its own.
 */
package com.sylalin.app.ui.search.recycleadapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid manager for a RecyclerView placed inside a scroll view: it measures all of its rows, so
 * the grid is as tall as its content and the outer view does the scrolling.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        // Auto-measure lets the RecyclerView wrap its content, which gives the outer scroll view
        // the grid's full height.
        setAutoMeasureEnabled(true);
    }

    /** The outer scroll view scrolls, so the grid itself never does. */
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
