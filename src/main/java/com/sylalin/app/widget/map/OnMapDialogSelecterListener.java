/*
 * Callback that receives a selected position as a plain int index.
 */
package com.sylalin.app.widget.map;

public interface OnMapDialogSelecterListener {
	void onMapDialogSelecter(int position);
}
