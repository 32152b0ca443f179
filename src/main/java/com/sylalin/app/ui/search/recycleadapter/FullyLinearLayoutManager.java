/*
 * A vertical LinearLayoutManager whose RecyclerView takes the full height of its content and never
 * scrolls vertically on its own.
 */
package com.sylalin.app.ui.search.recycleadapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list manager for a RecyclerView placed inside a scroll view: it measures all of its
 * rows, so the list is as tall as its content and the outer view does the scrolling.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        // Auto-measure lets the RecyclerView wrap its content, which gives the outer scroll view
        // the list's full height.
        setAutoMeasureEnabled(true);
    }

    /** The outer scroll view scrolls, so the list itself never does. */
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
