/*
 * A callback that an adapter calls with a clicked row's view and that row's position.
 */
package com.sylalin.app.ui.search.recycleadapter;

import android.view.View;

/**
 * Click on one row of a RecyclerView adapter, which (unlike ListView) has no item click listener
 * of its own; the adapter passes the row's view and its bound position.
 */
public interface OnRecycleItemClickListener {
    void onClick(View view, int position);
}
