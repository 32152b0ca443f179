/*
 * Draws a horizontal ruler whose centre marks the current value, and lets the user drag or fling
 * it to pick a number between a minimum and a maximum. Values are kept in tick units: in half mode
 * they are doubled so that each tick is 0.5, and in one mode the labels show the tick value
 * divided by ten. initViewParam sets the mode and range, and onLayout caches the size that drawing
 * and fading rely on. Touch moves add up a pixel offset in mMove, which changeMoveAndValue turns
 * into whole ticks of mValue. Release snaps the leftover offset through countMoveEnd and may start
 * a Scroller fling, which computeScroll feeds back through the same path, and each change is
 * reported to the listener.
 */
package com.sylalin.app.widget.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.sylalin.app.utils.StringUtils;

public class GetWeightInfoTuneWheel extends View
{
    /**
     * The mode ids double as the label period: tick indices are taken modulo twice the mode, so
     * half mode cycles every 4 ticks, five mode every 10 and one mode every 20.
     */
    public static final int MOD_TYPE_ONE = 10;
    public static final int MOD_TYPE_HALF = 2;
    public static final int MOD_TYPE_FIVE = 5;
    private static final int TEXT_SIZE = 18;
    /**
     * Short ticks start at ITEM_MAX_HEIGHT - ITEM_MIN_HEIGHT = 35 dp and run down to the 50 dp
     * baseline, so they are 15 dp tall.
     */
    private static final int ITEM_MIN_HEIGHT = 15;
    private static final int ITEM_MAX_HEIGHT = 50;
    /**
     * Tick spacing in dp: 10 in one mode and 20 in half and five mode.
     */
    private static final int ITEM_ONE_DIVIDER = 10;
    private static final int ITEM_HALF_DIVIDER = 20;

    /**
     * These defaults hold until initViewParam runs; value, minimum and maximum are all in tick
     * units, doubled in half mode.
     */
    private float mValue = 50;
    private float mMinValue = 30;
    private float mMaxValue = 200;
    private int mModType = MOD_TYPE_HALF;
    private int mLineDivider = ITEM_HALF_DIVIDER;

    private int lineColor = Color.WHITE;
    private int textColor = Color.WHITE;
    private int midLineColor = Color.WHITE;
    private boolean isMiddleLine = false;

    private int mWidth;
    private int mHeight;
    private float mDensity;
    private int mMinVelocity;

    private VelocityTracker mVelocityTracker;
    private Scroller mScroller;
    /**
     * Pixel offset not yet turned into whole ticks; it is positive after dragging left, which
     * raises the value.
     */
    private int mMove;
    /**
     * Last touch or scroller X, shared by onTouchEvent and computeScroll as the base for the next
     * delta.
     */
    private int mLastX;
    private int mLastY;
    private OnValueChangeListener mListener;

    public GetWeightInfoTuneWheel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mScroller = new Scroller(getContext());
        mDensity = getContext().getResources().getDisplayMetrics().density;

        mMinVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
    }

    /**
     * Sets the mode and range and resets the drag state. In half mode the inputs are doubled, so a
     * default of 60.5 with min 30 and max 200 becomes 121, 60 and 400. An unknown model keeps the
     * previous mode and range but still resets and notifies.
     */
    public void initViewParam(float defaultValue, int minValue, int maxValue, int model)
    {
        switch (model)
        {
        case MOD_TYPE_HALF:
            mModType = MOD_TYPE_HALF;
            mLineDivider = ITEM_HALF_DIVIDER;
            mValue = defaultValue * 2;
            mMinValue = minValue * 2;
            mMaxValue = maxValue * 2;

            break;
        case MOD_TYPE_FIVE:
            mModType = MOD_TYPE_FIVE;
            mLineDivider = ITEM_HALF_DIVIDER;
            mValue = defaultValue;
            mMinValue = minValue;
            mMaxValue = maxValue;

            break;
        case MOD_TYPE_ONE:
            mModType = MOD_TYPE_ONE;
            mLineDivider = ITEM_ONE_DIVIDER;
            mValue = defaultValue;
            mMinValue = minValue;
            mMaxValue = maxValue;
            break;
        default:
            break;
        }

        invalidate();
        mLastX = 0;
        mMove = 0;

        notifyValueChange();
    }

    public void setValueChangeListener(OnValueChangeListener valueChangeListener)
    {
        mListener = valueChangeListener;
    }

    /**
     * Returns the internal tick value, so in half mode it is twice the value the listener
     * receives.
     */
    public float getValue()
    {
        return mValue;
    }

    public void setLineColor(int lineColor)
    {
        this.lineColor = lineColor;
        invalidate();
    }

    public void setTextColor(int textColor)
    {
        this.textColor = textColor;
        invalidate();
    }

    public void setMidLineColor(int midLineColor)
    {
        this.midLineColor = midLineColor;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // Cached for drawing, fading and the middle line; both are 0 until the first layout.
        mWidth = getWidth();
        mHeight = getHeight();
        super.onLayout(changed, left, top, right, bottom);
    }

    // 重写onDraw
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        drawScaleLine(canvas);
        drawHorizenalLine(canvas);
        drawMiddleLine(canvas);
    }

    private void drawHorizenalLine(Canvas canvas)
    {

    }

    private Paint getAlphaLinePaint(int drawCount)
    {
        Paint linePaint = new Paint();
        linePaint.setStrokeWidth(2);
        linePaint.setColor(lineColor);
        linePaint.setAlpha(getAlphaByDrawCount(drawCount));
        return linePaint;
    }

    private TextPaint getAlphaTextPaint(int drawCount)
    {
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(TEXT_SIZE * mDensity);
        textPaint.setAlpha(getAlphaByDrawCount(drawCount));
        return textPaint;
    }

    /**
     * Maps a step's drawCount to an alpha: dCount is the distance from drawCount to the view
     * width, and the smaller it is, the fainter the tick. With mWidth 1000, a drawCount of 0 gives
     * dCount 1000, which is at least 10/11 of the width, so the alpha is 255; a drawCount of 800
     * gives 200, under a quarter, so 25. Both sides of the centre get the same alpha for the same
     * step.
     */
    private int getAlphaByDrawCount(int drawCount)
    {

        int dCount = Math.abs(drawCount - mWidth);
        int alpha = 255;
        if (dCount < mWidth / 4)
        {
            alpha = 0xff / 10;
        }
        else if (dCount >= mWidth / 4 && dCount < mWidth / 3)
        {
            alpha = (int) (0xff * 0.3f);
        }
        else if (dCount >= mWidth / 3 && dCount < (mWidth * 2) / 3)
        {
            alpha = 0xff / 2;
        }
        else if (dCount >= mWidth * 2 / 3 && dCount < (mWidth * 5) / 6)
        {
            alpha = (int) (0xff * 0.7f);
        }
        else if (dCount >= mWidth * 5 / 6 && dCount < (mWidth * 10) / 11)
        {
            alpha = (int) (0xff * 0.9f);
        }
        else
        {
            alpha = 0xff;
        }
        return alpha;
    }

    /**
     * Walks outward from the centre one tick per step, drawing step i both right and left of the
     * centre; step 0 falls on the centre in both passes.
     */
    private void drawScaleLine(Canvas canvas)
    {
        canvas.save();
        int width = mWidth;
        int drawCount = 0;
        // The width of one "0" serves as the per-character width when centring labels.
        float textWidth = Layout.getDesiredWidth("0", getAlphaTextPaint(drawCount));

        // drawCount grows by twice the tick spacing in pixels each step, and the loop stops past
        // four widths, so ticks reach about two widths each side. With mWidth 1000, density 2 and
        // 20 dp spacing, that is 51 steps of 80, with ticks out to 2000 pixels. With mWidth 0 only
        // one step runs.
        for (int i = 0; drawCount <= width * 4; i++)
        {
            // right draw
            float xp = width / 2 - mMove + (i * mLineDivider) * mDensity;
            // The segment from xp to the next tick xNp at 50 dp forms the baseline.
            float xNp = width / 2 - mMove + ((i + 1) * mLineDivider) * mDensity;

            // Positions are the centre minus mMove plus i ticks, so a pending offset shifts every
            // tick; only ticks left of the right padding edge are drawn.
            if (xp + getPaddingRight() < mWidth)
            {
                // The remainder picks the tick style: 0 or 10 gives a full-height tick, 5 or 15 a
                // half-height one, and anything else a short tick. Half mode can only hit 0, a
                // label every 2.0; five mode hits 0 and 5; one mode hits all four.
                switch (((int) mValue + i) % (mModType * 2))
                {
                case 0:
                case 10:
                    canvas.drawLine(xp, getPaddingTop(), xp, 50 * mDensity, getAlphaLinePaint(drawCount));
                    canvas.drawLine(xp, 50 * mDensity, xNp, 50 * mDensity, getAlphaLinePaint(drawCount));
                    // Labels appear only for ticks within the range, while ticks outside it are
                    // still drawn.
                    if (mValue + i >= mMinValue && mValue + i <= mMaxValue)
                    {
                        switch (mModType)
                        {
                        case MOD_TYPE_HALF:
                            // Half mode shows the tick halved, so 121 reads 60.5, placed by
                            // countLeftStart.
                            canvas.drawText(String.valueOf((mValue + i) / 2),
                                    countLeftStart(mValue + i, xp, textWidth), getHeight() - textWidth,
                                    getAlphaTextPaint(drawCount));
                            break;
                        case MOD_TYPE_FIVE:
                            canvas.drawText(String.valueOf((long) mValue + i), xp
                                    - textWidth * String.valueOf((long) mValue + i).length() / 2, getHeight()
                                    - textWidth, getAlphaTextPaint(drawCount));
                            break;
                        case MOD_TYPE_ONE:
                            // One mode divides the tick by ten before formatting it with
                            // StringUtils.getAutoDecimalFloat, and centres the text by its length.
                            canvas.drawText(String.valueOf(StringUtils.getAutoDecimalFloat((mValue + i) / 10)), xp
                                    - textWidth
                                    * String.valueOf(StringUtils.getAutoDecimalFloat((mValue + i) / 10)).length() / 2,
                                    getHeight() - textWidth, getAlphaTextPaint(drawCount));
                            break;
                        default:
                            break;
                        }
                    }
                    break;
                case 5:
                case 15:
                    canvas.drawLine(xp, getPaddingTop() + (float) 50 * mDensity / 2, xp, 50 * mDensity,
                            getAlphaLinePaint(drawCount));
                    canvas.drawLine(xp, 50 * mDensity, xNp, 50 * mDensity, getAlphaLinePaint(drawCount));
                    if (mValue + i >= mMinValue && mValue + i <= mMaxValue)
                    {
                        switch (mModType)
                        {
                        case MOD_TYPE_HALF:
                            canvas.drawText(String.valueOf((mValue + i) / 2),
                                    countLeftStart(mValue + i, xp, textWidth), getHeight() - textWidth,
                                    getAlphaTextPaint(drawCount));
                            break;
                        case MOD_TYPE_FIVE:
                            canvas.drawText(String.valueOf((long) mValue + i), xp
                                    - textWidth * String.valueOf((long) mValue + i).length() / 2, getHeight()
                                    - textWidth, getAlphaTextPaint(drawCount));
                            break;
                        case MOD_TYPE_ONE:
                            canvas.drawText(String.valueOf(StringUtils.getAutoDecimalFloat((mValue + i) / 10)), xp
                                    - textWidth
                                    * String.valueOf(StringUtils.getAutoDecimalFloat((mValue + i) / 10)).length() / 2,
                                    getHeight() - textWidth, getAlphaTextPaint(drawCount));
                            break;
                        default:
                            break;
                        }
                    }
                    break;
                default:
                    canvas.drawLine(xp, (float) (ITEM_MAX_HEIGHT - ITEM_MIN_HEIGHT) * mDensity, xp, 50 * mDensity,
                            getAlphaLinePaint(drawCount));
                    canvas.drawLine(xp, 50 * mDensity, xNp, 50 * mDensity, getAlphaLinePaint(drawCount));
                    break;
                }
            }

            // left draw
            xp = width / 2 - mMove - (i * mLineDivider) * mDensity;
            xNp = width / 2 - mMove - ((i + 1) * mLineDivider) * mDensity;
            // The left pass mirrors the right one with i subtracted; only ticks right of the left
            // padding edge are drawn.
            if (xp > getPaddingLeft())
            {
                // Far left of small values, (int) mValue - i goes negative, and Java's remainder
                // is then negative, so those ticks fall to the short default style.
                switch (((int) mValue - i) % (mModType * 2))
                {
                case 0:
                case 10:
                    canvas.drawLine(xp, getPaddingTop(), xp, 50 * mDensity, getAlphaLinePaint(drawCount));
                    canvas.drawLine(xp, 50 * mDensity, xNp, 50 * mDensity, getAlphaLinePaint(drawCount));
                    if (mValue - i >= mMinValue && mValue - i <= mMaxValue)
                    {
                        switch (mModType)
                        {
                        case MOD_TYPE_HALF:
                            canvas.drawText(String.valueOf((mValue - i) / 2),
                                    countLeftStart(mValue - i, xp, textWidth), getHeight() - textWidth,
                                    getAlphaTextPaint(drawCount));
                            break;
                        case MOD_TYPE_FIVE:
                            canvas.drawText(String.valueOf((long) mValue - i), xp
                                    - textWidth * String.valueOf((long) mValue - i).length() / 2, getHeight()
                                    - textWidth, getAlphaTextPaint(drawCount));
                            break;
                        case MOD_TYPE_ONE:
                            canvas.drawText(String.valueOf(StringUtils.getAutoDecimalFloat((mValue - i) / 10)), xp
                                    - textWidth
                                    * String.valueOf(StringUtils.getAutoDecimalFloat((mValue - i) / 10)).length() / 2,
                                    getHeight() - textWidth, getAlphaTextPaint(drawCount));
                            break;
                        default:
                            break;
                        }
                    }
                    break;
                case 5:
                case 15:
                    canvas.drawLine(xp, getPaddingTop() + (float) 50 * mDensity / 2, xp, 50 * mDensity,
                            getAlphaLinePaint(drawCount));
                    canvas.drawLine(xp, 50 * mDensity, xNp, 50 * mDensity, getAlphaLinePaint(drawCount));
                    if (mValue - i >= mMinValue && mValue - i <= mMaxValue)
                    {
                        switch (mModType)
                        {
                        case MOD_TYPE_HALF:
                            canvas.drawText(String.valueOf((mValue - i) / 2),
                                    countLeftStart(mValue - i, xp, textWidth), getHeight() - textWidth,
                                    getAlphaTextPaint(drawCount));
                            break;
                        case MOD_TYPE_FIVE:
                            canvas.drawText(String.valueOf((long) mValue - i), xp
                                    - textWidth * String.valueOf((long) mValue - i).length() / 2, getHeight()
                                    - textWidth, getAlphaTextPaint(drawCount));
                            break;
                        case MOD_TYPE_ONE:
                            canvas.drawText(String.valueOf(StringUtils.getAutoDecimalFloat((mValue - i) / 10)), xp
                                    - textWidth
                                    * String.valueOf(StringUtils.getAutoDecimalFloat((mValue - i) / 10)).length() / 2,
                                    getHeight() - textWidth, getAlphaTextPaint(drawCount));
                            break;
                        default:
                            break;
                        }
                    }
                    break;

                default:
                    canvas.drawLine(xp, (float) (ITEM_MAX_HEIGHT - ITEM_MIN_HEIGHT) * mDensity, xp, 50 * mDensity,
                            getAlphaLinePaint(drawCount));
                    canvas.drawLine(xp, 50 * mDensity, xNp, 50 * mDensity, getAlphaLinePaint(drawCount));
                    break;
                }
            }
            // The compound assignment truncates the float step back into the int counter.
            drawCount += mLineDivider * 2 * mDensity;

        }

        canvas.restore();
    }

    /**
     * Shifts half-mode labels left of the tick by half a "0" width for internal values below 20,
     * and by a full width otherwise.
     */
    private float countLeftStart(float tickValue, float xp, float textWidth)
    {
        float leftStart = 0;
        if (tickValue < 20)
        {
            leftStart = xp - (float) 1 * textWidth / 2;
        }
        else
        {
            leftStart = xp - (float) 2 * textWidth / 2;
        }
        return leftStart;
    }

    /**
     * When enabled, draws a red 8 pixel line over the full height at the centre. setMiddleLine
     * does not redraw by itself, so the change shows at the next invalidate.
     */
    private void drawMiddleLine(Canvas canvas)
    {
        if (isMiddleLine)
        {
            int indexWidth = 8;
            Paint redPaint = new Paint();
            redPaint.setStrokeWidth(indexWidth);
            redPaint.setColor(Color.RED);
            canvas.drawLine(mWidth / 2, 0, mWidth / 2, mHeight, redPaint);
            canvas.save();
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean consume = false;

        int action = event.getAction();
        final int x = (int) event.getX();
        final int y = (int) event.getY();

        // Mostly vertical movement since the last event (dx times 1.5 under dy) is refused before
        // tracking, which leaves the gesture to a parent; the remembered X and Y are then not
        // updated.
        if (Math.abs(x - mLastX) * 1.5 < Math.abs(y - mLastY))
        {
            return consume;
        }
        else
        {
            consume = true;
        }

        if (mVelocityTracker == null)
        {
            mVelocityTracker = VelocityTracker.obtain();
        }

        mVelocityTracker.addMovement(event);
        switch (action)
        {
        case MotionEvent.ACTION_DOWN:
            mScroller.forceFinished(true);
            mLastX = x;
            mMove = 0;
            break;

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            // Snapping first sets mLastX to 0, which matches the fling's starting X of 0, so
            // computeScroll's deltas use the same origin. Returning here skips updating mLastX and
            // mLastY.
            countMoveEnd();
            countVelocityTracker(event);
            return consume;
        case MotionEvent.ACTION_MOVE:
            // Moving the finger left shrinks x, adds to mMove and raises the value.
            mMove += (mLastX - x);
            changeMoveAndValue();
            break;
        default:
            break;
        }

        mLastX = x;
        mLastY = y;

        return consume;
    }

    private void countVelocityTracker(MotionEvent event)
    {
        // Velocity is in pixels per second; below the system's minimum fling speed, the ruler
        // simply stays snapped.
        mVelocityTracker.computeCurrentVelocity(1000);
        float xVelocity = mVelocityTracker.getXVelocity();
        if (Math.abs(xVelocity) > mMinVelocity)
        {
            // The fling moves only in X, starts from 0 and has no bounds; changeMoveAndValue
            // clamps the range and stops the fling.
            mScroller.fling(0, 0, (int) xVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
    }

    /**
     * Turns whole ticks of mMove into value, truncating toward zero, and keeps the remainder. At
     * 20 dp spacing and density 2 (40 pixels a tick), an mMove of 95 adds 2 and leaves 15.
     * Reaching or passing a bound clamps the value, drops the offset and stops any fling. The
     * listener hears only when at least one tick has passed.
     */
    private void changeMoveAndValue()
    {
        int tValue = (int) (mMove / (mLineDivider * mDensity));
        if (Math.abs(tValue) > 0)
        {
            mValue += tValue;
            mMove -= tValue * mLineDivider * mDensity;
            if (mValue <= mMinValue || mValue > mMaxValue)
            {
                mValue = mValue <= mMinValue ? mMinValue : mMaxValue;
                mMove = 0;
                mScroller.forceFinished(true);
            }
            notifyValueChange();
        }
        // Redraws even without a whole tick, so the pending offset still moves the ticks; this
        // also keeps computeScroll running during a fling.
        postInvalidate();
    }

    private void countMoveEnd()
    {
        // On release, the leftover offset is rounded to the nearest tick so that the ruler snaps.
        // The lower clamp here is mMinValue.
        int roundMove = Math.round(mMove / (mLineDivider * mDensity));
        // At 40 pixels a tick, a leftover of 25 rounds to one more tick and a leftover of 15 to
        // none.
        mValue += roundMove;
        mValue = mValue <= mMinValue ? mMinValue : mValue;

        if (mValue > mMaxValue)
        {
            mValue = mMaxValue;
        }

        mLastX = 0;
        mMove = 0;
        notifyValueChange();
        postInvalidate();
    }

    /**
     * Half mode reports the value halved back to user units. One and five mode report the stored
     * tick value, so one mode reports ten times what its labels show.
     */
    private void notifyValueChange()
    {
        if (mListener != null)
        {
            if (mModType == MOD_TYPE_ONE)
            {
                mListener.onValueChange(mValue);
            }
            if (mModType == MOD_TYPE_HALF)
            {
                mListener.onValueChange(mValue / 2);
            }
            if (mModType == MOD_TYPE_FIVE)
            {
                mListener.onValueChange(mValue);
            }
        }
    }

    @Override
    public void computeScroll()
    {
        super.computeScroll();
        // During a fling, each frame feeds the scroller's X delta through changeMoveAndValue; once
        // the scroller reaches its final X, the leftover offset is snapped instead.
        if (mScroller.computeScrollOffset())
        {
            if (mScroller.getCurrX() == mScroller.getFinalX())
            { // over
                countMoveEnd();
            }
            else
            {
                int x = mScroller.getCurrX();
                mMove += (mLastX - x);
                changeMoveAndValue();
                mLastX = x;
            }
        }
    }

    public interface OnValueChangeListener
    {
        void onValueChange(float value);
    }

    public boolean isMiddleLine()
    {
        return isMiddleLine;
    }

    public void setMiddleLine(boolean isMiddleLine)
    {
        this.isMiddleLine = isMiddleLine;
    }

}
