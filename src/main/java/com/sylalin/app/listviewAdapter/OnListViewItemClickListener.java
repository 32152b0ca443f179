package com.sylalin.app.listviewAdapter;

import android.view.View;

/**
 * I use this interface to listen the Event of Click on some views in listview
 */
public interface OnListViewItemClickListener {
    /**
     * action names which view or operation triggered the click.
     */
    public void onListViewItemClick(View view, Object obj, String action);
}
