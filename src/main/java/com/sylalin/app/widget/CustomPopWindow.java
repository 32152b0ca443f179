/*
 * Inflates popup layouts and shows one lazily created PopupWindow, full width and wrap height,
 * placed so that its bottom edge sits at a given y position. Dismissing that popup also dismisses
 * the window passed in by the most recent call.
 */
package com.sylalin.app.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

public class CustomPopWindow {

	private PopupWindow mMenuPopupWindow;

	/**
	 * Inflates with no parent, so the root layout params from the XML are not applied.
	 */
	public View initView(Context context, int layoutId) {
		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				layoutId, null);
		return view;
	}

	public PopupWindow showMenuPopupWindow(View view, final PopupWindow myWindow,
			View parentView, int resource, int ypos) {
		// Created only on the first call; later calls reuse it and ignore their view argument.
		if (mMenuPopupWindow == null) {
			mMenuPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		mMenuPopupWindow.setFocusable(false);
		mMenuPopupWindow.setOutsideTouchable(false);
		mMenuPopupWindow.setAnimationStyle(resource);
		// getHeight is the requested height, WRAP_CONTENT (-2) here unless changed, so the content
		// is measured to place the window above ypos.
		int popupHeight = mMenuPopupWindow.getHeight();
		if (popupHeight < 0) {
			View contentView = mMenuPopupWindow.getContentView();
			contentView.measure(
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			popupHeight = contentView.getMeasuredHeight();
		}
		// For example, ypos 800 with a measured height of 200 shows the popup at y 600.
		int myYPos = ypos - popupHeight;
		mMenuPopupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, 0,
				myYPos);
		mMenuPopupWindow.update();
		// Replaced on each call, so only the latest myWindow is dismissed along with this popup.
		mMenuPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				if (myWindow != null) {
					myWindow.dismiss();
				}
			}
		});
		return mMenuPopupWindow;
	}

}
