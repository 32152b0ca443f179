/*
 * Callback that DoubleClickTextView invokes, passing itself, on a double click.
 */
package com.sylalin.app.widget.doubleClick;

import android.view.View;

public interface OnDoubleClickListener {
	public void onDoubleClick(View v);
}
