/*
 * Callback for a two-button dialog that receives CANCEL_BTN or CONFORM_BTN to tell which button
 * was tapped.
 */
package com.sylalin.app.widget.map;

public interface OnDialogClick {
	public static final int CANCEL_BTN = 1;
	public static final int CONFORM_BTN = 2;
	void onDialogClickListener(int  type);
}
