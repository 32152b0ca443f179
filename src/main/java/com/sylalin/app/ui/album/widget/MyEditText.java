/*
 * Extends EditText so that a touch landing on the right compound drawable calls a registered
 * listener, while the touch still goes through normal EditText handling. It also stores a
 * left-drawable listener through its own setter.
 */
package com.sylalin.app.ui.album.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.sylalin.app.utils.system.ScreenUtils;

public class MyEditText extends EditText {
	public MyEditText(Context context) {
		super(context);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Indexes into getCompoundDrawables(), which returns drawables in left, top, right, bottom
	 * order.
	 */
	final int DRAWABLE_LEFT = 0;
	final int DRAWABLE_TOP = 1;
	final int DRAWABLE_RIGHT = 2;
	final int DRAWABLE_BOTTOM = 3;

	private DrawableRightListener mRightListener;

	private DrawableLeftListener mLeftListener;

	public interface DrawableRightListener {
		public void onDrawableRightClick(View view);
	}

	public interface DrawableLeftListener {
		public void onDrawableLeftClick(View view);
	}

	public void setDrawableLeftListener(DrawableLeftListener listener) {
		this.mLeftListener = listener;
	}

	public void setDrawableRightListener(DrawableRightListener listener) {
		this.mRightListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isConsume = false;
		Drawable drawableRight = this.getCompoundDrawables()[DRAWABLE_RIGHT];
		// Every ACTION_DOWN is passed to EditText's own handling and then reported as consumed,
		// so the rest of the gesture is delivered here.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Hit test: the tap counts when x plus the slack from ScreenUtils.dip2px(7) reaches
			// the drawable's left edge. With width 400, a drawable 48 wide and a slack of 14, any
			// x from 338 up fires. The listener fires on press, not on release.
			if (drawableRight != null && mRightListener != null
					&& event.getX() + ScreenUtils.dip2px(7) >= (getWidth() - drawableRight.getBounds().width())) {
				mRightListener.onDrawableRightClick(this);
			}
			super.onTouchEvent(event);
			isConsume = true;
		} else {
			// Moves and releases use EditText's own result unchanged.
			isConsume = super.onTouchEvent(event);
		}
		return isConsume;
	}

}
