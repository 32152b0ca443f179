/*
 * Draws a list of strings as a vertical wheel centred on the chosen row. A drag adds its distance
 * to mOffset, and settle moves the chosen row one step for each whole row height, clamped to the
 * list, calling selecting whenever the row changes. On release, settle rounds to the nearest row
 * and endSelect reports it. setData resets the wheel to row 0 without a report, while setDefault
 * reports its row.
 */
package com.sylalin.app.ui.citypicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * One wheel of the province/city picker: a column of texts with the chosen one in the middle. A
 * drag scrolls the column and settles on the row nearest the middle; a tap selects the row under
 * the finger. Each settled choice, and {@link #setDefault}, is reported to the
 * {@link OnSelectListener} as endSelect.
 */
public class ScrollerNumberPicker extends View {

    /** Rows shown at once: the chosen one and two on each side. */
    private static final int VISIBLE_ROWS = 5;

    private final List<String> mItems = new ArrayList<String>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTouchSlop;
    private final float mTextSize;
    /**
     * Row height, 2.5 times the 16sp text size; row positions and the measured height of five rows
     * all derive from it.
     */
    private final int mItemHeight;

    /**
     * Index of the chosen row, kept inside the list by settle and setDefault; it is 0 for an empty
     * list.
     */
    private int mSelected;
    /** Drag distance not yet turned into a row change, in pixels (down is positive). */
    private float mOffset;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private OnSelectListener mOnSelectListener;

    public ScrollerNumberPicker(Context context) {
        this(context, null);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        // With 16sp at a scale of 2 the text is 32px, a row is 80px, and the wheel asks for 400px.
        mItemHeight = (int) (mTextSize * 2.5f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(mTextSize);
    }

    public void setData(ArrayList<String> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        mSelected = 0;
        mOffset = 0;
        invalidate();
    }

    /** Shows the row at index as chosen and reports it as a finished selection. */
    public void setDefault(int index) {
        if (index < 0 || index >= mItems.size()) {
            return;
        }
        mSelected = index;
        mOffset = 0;
        invalidate();
        if (mOnSelectListener != null) {
            mOnSelectListener.endSelect(index, mItems.get(index));
        }
    }

    public String getSelectedText() {
        return getItemText(mSelected);
    }

    public String getItemText(int index) {
        return index >= 0 && index < mItems.size() ? mItems.get(index) : "";
    }

    public int getListSize() {
        return mItems.size();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(mItemHeight * VISIBLE_ROWS, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        // Half of ascent plus descent is negative, so subtracting it moves the baseline down and
        // centres the text vertically on y.
        float baseline = (mPaint.descent() + mPaint.ascent()) / 2f;
        for (int i = 0; i < mItems.size(); i++) {
            // Row i sits (i − mSelected) rows from the middle, shifted by the drag not yet
            // settled: with mSelected 3 and mOffset 20, row 4 is drawn one row plus 20px below the
            // centre.
            float y = centerY + (i - mSelected) * mItemHeight + mOffset;
            // Rows more than one row height off screen are skipped, though the loop still visits
            // every item.
            if (y < -mItemHeight || y > getHeight() + mItemHeight) {
                continue;
            }
            mPaint.setColor(i == mSelected ? Color.BLACK : Color.GRAY);
            canvas.drawText(mItems.get(i), x, y - baseline, mPaint);
        }
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mPaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty wheel takes no touches, so they pass on to the parent.
        if (mItems.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mLastY = mDownY;
                mDragging = false;
                // Keeps a scrolling parent from taking the vertical drag away from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once the finger moves past the touch slop from where it went down, the gesture
                // stays a drag until it ends.
                if (Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    mOffset += event.getY() - mLastY;
                    int before = mSelected;
                    // While dragging, the choice moves only by whole rows, and the partial row
                    // stays in mOffset so the text follows the finger.
                    settle(false);
                    if (before != mSelected && mOnSelectListener != null) {
                        mOnSelectListener.selecting(mSelected, getSelectedText());
                    }
                    invalidate();
                }
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) {
                    // A tap picks the row under the finger.
                    mOffset = getHeight() / 2f - event.getY();
                }
                // For a tap, the offset is the distance from the centre to the finger, so rounding
                // it picks that row: with 80px rows, a tap 170px above the centre gives an offset
                // of 170, which rounds to 2 and selects two rows up.
                settle(true);
                invalidate();
                if (mOnSelectListener != null) {
                    // endSelect fires on every release or cancel, even when the row did not
                    // change.
                    mOnSelectListener.endSelect(mSelected, getSelectedText());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Turns whole rows of {@link #mOffset} into a change of the chosen row, within the list; with
     * snap the rest (up to half a row) is dropped too.
     */
    private void settle(boolean snap) {
        // On snap the offset is rounded, which picks the nearer row; while dragging it is
        // truncated, which changes rows only after a full row. With 80px rows, an offset of 130
        // moves one row while dragging and two on snap. A positive (downward) offset moves to
        // earlier rows.
        int rows = snap ? Math.round(mOffset / mItemHeight) : (int) (mOffset / mItemHeight);
        int target = Math.max(0, Math.min(mItems.size() - 1, mSelected - rows));
        // Only the rows actually moved are taken out of the offset, so a clamp at either end
        // leaves the excess behind.
        mOffset -= (mSelected - target) * mItemHeight;
        mSelected = target;
        // A leftover downward offset at the first row, or upward offset at the last row, is
        // dropped so the wheel cannot be dragged past its ends; with snap, all of the offset goes.
        if (snap || target == 0 && mOffset > 0 || target == mItems.size() - 1 && mOffset < 0) {
            mOffset = 0;
        }
    }

    /** Reports the row under the middle while dragging (selecting) and once settled (endSelect). */
    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }
}
