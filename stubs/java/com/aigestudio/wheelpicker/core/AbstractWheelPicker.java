/*
 * Stand-in for WheelPicker 1.0.x (com.aigestudio.wheelpicker.core.AbstractWheelPicker), which no
 * registry serves. Written from the app's calls.
 */
package com.aigestudio.wheelpicker.core;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of strings. Dragging turns it; on release it settles on the nearest item and
 * reports that item as selected. Subclasses draw it.
 */
public abstract class AbstractWheelPicker extends View {

    /** Told about the wheel's turning and the item it settles on. */
    public interface OnWheelChangeListener {
        void onWheelScrolling(float deltaX, float deltaY);

        void onWheelSelected(int index, String data);

        void onWheelScrollStateChanged(int state);
    }

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    protected List<String> mData = new ArrayList<String>();
    protected int mItemIndex;
    /** How far the wheel is turned from the selected item, in pixels (positive = towards later items). */
    protected float mOffset;
    protected int mTextColor = Color.GRAY;
    protected int mCurrentTextColor = Color.BLACK;
    protected int mTextSize = 40;
    private OnWheelChangeListener mListener;
    private float mLastY;

    public AbstractWheelPicker(Context context) {
        super(context);
    }

    public AbstractWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<String> data) {
        mData = data != null ? data : new ArrayList<String>();
        mItemIndex = Math.max(0, Math.min(mItemIndex, mData.size() - 1));
        invalidate();
    }

    /** Shows item {@code index} as selected, without reporting it. */
    public void setItemIndex(int index) {
        mItemIndex = Math.max(0, Math.min(index, mData.size() - 1));
        mOffset = 0;
        invalidate();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        invalidate();
    }

    public void setCurrentTextColor(int color) {
        mCurrentTextColor = color;
        invalidate();
    }

    public void setTextSize(int size) {
        mTextSize = size;
        requestLayout();
        invalidate();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        mListener = listener;
    }

    /** The height of one row. */
    protected int getItemHeight() {
        return mTextSize * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(getItemHeight() * 5 + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) {
                    mListener.onWheelScrollStateChanged(SCROLL_STATE_DRAGGING);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                mLastY = event.getY();
                mOffset -= dy;
                float min = -mItemIndex * getItemHeight();
                float max = (mData.size() - 1 - mItemIndex) * getItemHeight();
                mOffset = Math.max(min, Math.min(max, mOffset));
                if (mListener != null) {
                    mListener.onWheelScrolling(0, dy);
                }
                invalidate();
                return true;
            // On release this stub snaps at once to the nearest row and reports it, with no fling
            // or settling animation as the library's wheel has. A quick swipe therefore moves it
            // only as far as the finger went, and the state goes straight from dragging to idle.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mItemIndex += Math.round(mOffset / getItemHeight());
                mItemIndex = Math.max(0, Math.min(mItemIndex, mData.size() - 1));
                mOffset = 0;
                invalidate();
                if (mListener != null) {
                    mListener.onWheelScrollStateChanged(SCROLL_STATE_IDLE);
                    mListener.onWheelSelected(mItemIndex, mData.get(mItemIndex));
                }
                return true;
            default:
                return false;
        }
    }
}
