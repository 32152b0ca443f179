/*
 * Shows one weight graph page inside a ViewFlipper and turns touches on it into selection events
 * for a SelectionListener. populate stores the entry and rebuilds the page, and replays a slide
 * animation when the entry's intent carries a scroll direction. Every touch goes first to a
 * GestureDetector, whose onFling sets isScroll and calls moveNext or movePrevious. onTouch then
 * treats an ACTION_UP that is not part of a fling as a tap, and maps its x position to one of
 * seven graph columns. Each event is reported by writing an Intent onto the shared entry and
 * passing that entry to onSelectionChanged, so the listener reads the action and extras from the
 * entry.
 */
package com.sylalin.app.widget.weight;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

public class GraphicViewFilpper extends ViewFlipper implements Populatable<Entry>,
        Selectable<Entry>, View.OnTouchListener, GestureDetector.OnGestureListener {

    /**
     * Direction codes stored under the scroll-direction extra. DIRECTION_NO is the default when
     * the extra is absent, and it leads to no flip.
     */
    public final static int DIRECTION_NO = 0;
    public final static int DIRECTION_LEFT = 1;
    public final static int DIRECTION_RIGHT = 2;

    private Entry mData;
    private LayoutInflater mInflater;
    private SelectionListener<Entry> mSelectionListener;
    private GestureDetector mGestureDetector;

    /**
     * Minimum horizontal travel, in pixels, between a fling's down and up events for it to count
     * as a page change. With 200, a 150-pixel fling is ignored.
     */
    private final int SCROLL_CHANGE_LENGTH = 200;
    /**
     * Set by onFling and read by onTouch, so the ACTION_UP that ends a fling is not also taken as
     * a tap. It is cleared 100 ms later through mHandler.
     */
    private boolean isScroll = false;
    private Handler mHandler = new Handler();

    public GraphicViewFilpper(Context context) {
        this(context, null);
    }

    public GraphicViewFilpper(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.setOnTouchListener(this);
        // The detector gets every event from onTouch, and this view is both the detector's
        // listener and the touch listener.
        mGestureDetector = new GestureDetector(this);

    }

    private void setData(Entry entry) {
        // Dropping the first child before appending the new page keeps the flipper from gaining a
        // page on each populate call.
        if (getChildCount() > 0) {
            removeViewAt(0);
        }

        // An entry that comes back with the intent written by moveNext (DIRECTION_LEFT) or
        // movePrevious (DIRECTION_RIGHT) replays the matching slide and flip. Any other direction
        // value, or no intent, skips both.
        if (entry.getIntent() != null) {
            int direction = entry.getIntent().getIntExtra("renyuxian.intent.extra.data.scroll.direction",
                    DIRECTION_NO);
            if (direction == DIRECTION_LEFT) {
                setInAnimation(getContext(), R.anim.in_rightleft);
                setOutAnimation(getContext(), R.anim.out_rightleft);
                showNext();
            } else if (direction == DIRECTION_RIGHT) {
                setInAnimation(getContext(), R.anim.in_leftright);
                setOutAnimation(getContext(), R.anim.out_leftright);
                showPrevious();
            }
        }
        // The page is inflated with no parent, and its graph child is filled before the page is
        // appended as the last child.
        View view = mInflater.inflate(R.layout.item_weight_graphic, null);
        WeightGraphView mGraphicView = (WeightGraphView) view.findViewById(R.id.wgv_weight_graphic);

        mGraphicView.populate(entry);

        addView(view, getChildCount());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void populate(Entry data) {
        if (data != null) {
            mData = data;
            setData(data);
        }
    }

    @Override
    public void setSelectable(boolean mSelectable) {

    }

    @Override
    public void setXSelected(boolean mSelected) {

    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> mListener) {
        mSelectionListener = mListener;
    }

    /**
     * Reports a right swipe. It stamps the shared entry with a change-graphic intent carrying
     * DIRECTION_RIGHT, notifies the listener, and only then slides left-to-right to the previous
     * page. Nothing happens until both a listener and an entry are set.
     */
    private void movePrevious() {
        if ((mSelectionListener != null) && (mData != null)) {
            Intent intent = new Intent();
            intent.setAction("renyuxian.intent.extra.data.scroll.to.change.graphic");
            intent.putExtra("renyuxian.intent.extra.data.scroll.direction", DIRECTION_RIGHT);
            mData.setIntent(intent);
            mSelectionListener.onSelectionChanged(mData, true);

            setInAnimation(getContext(), R.anim.in_leftright);
            setOutAnimation(getContext(), R.anim.out_leftright);
            showPrevious();
        }
    }

    /**
     * Mirror of movePrevious for a left swipe: it sends DIRECTION_LEFT and moves to the next page
     * with right-to-left animations.
     */
    private void moveNext() {
        if ((mSelectionListener != null) && (mData != null)) {
            Intent intent = new Intent();
            intent.setAction("renyuxian.intent.extra.data.scroll.to.change.graphic");
            intent.putExtra("renyuxian.intent.extra.data.scroll.direction", DIRECTION_LEFT);
            mData.setIntent(intent);
            mSelectionListener.onSelectionChanged(mData, true);
            setInAnimation(getContext(), R.anim.in_rightleft);
            setOutAnimation(getContext(), R.anim.out_rightleft);

            showNext();
        }
    }

    // 点击view事件
    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Feeding the detector first lets onFling run on the final ACTION_UP and set isScroll
        // before the tap check below.
        mGestureDetector.onTouchEvent(event);

        if (!isScroll) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    int offSet = 0;// 7个点之间的offset
                    int index = -1;
                    float mEventX = event.getX();
                    float mEventY = event.getY();
                    int mScreenWidth = ScreenUtils.getScreenWidth();
                    // Column spacing is the width between the two label margins, split into
                    // NUM_HORIZONTAL_LABELS - 1 gaps. For example, with a 1080-pixel screen, a
                    // 60-pixel label width and 7 labels, offSet = (1080 - 120) / 6 = 160.
                    offSet = (mScreenWidth - 2 * WeightGraphView.VERTICAL_LABELS_WIDTH)
                            / (WeightGraphView.NUM_HORIZONTAL_LABELS - 1);

                    // Each column owns the band from halfway to its left neighbour to halfway to
                    // its right one, and offSet / 2 is floored. With the numbers above, index 0
                    // covers [0, 140], index 1 covers (140, 300] and index 6 covers (940, 1100]. A
                    // tap outside every band leaves index at -1 and sends nothing.
                    if ((mEventX >= 0)
                            && (mEventX <= WeightGraphView.VERTICAL_LABELS_WIDTH + offSet / 2))// 判断点击的范围，0号位
                    {
                        index = 0;
                    }

                    if ((mEventX > WeightGraphView.VERTICAL_LABELS_WIDTH + offSet / 2)
                            && (mEventX <= WeightGraphView.VERTICAL_LABELS_WIDTH + offSet
                                    + offSet / 2))// 判断点击的范围，1号位
                    {
                        index = 1;
                    }

                    if ((mEventX > WeightGraphView.VERTICAL_LABELS_WIDTH + offSet + offSet / 2)
                            && (mEventX <= WeightGraphView.VERTICAL_LABELS_WIDTH + 2 * offSet
                                    + offSet / 2))// 判断点击的范围，2号位
                    {
                        index = 2;
                    }

                    if ((mEventX > WeightGraphView.VERTICAL_LABELS_WIDTH + 2 * offSet + offSet / 2)
                            && (mEventX <= WeightGraphView.VERTICAL_LABELS_WIDTH + 3 * offSet
                                    + offSet / 2))// 判断点击的范围，3号位
                    {
                        index = 3;
                    }

                    if ((mEventX > WeightGraphView.VERTICAL_LABELS_WIDTH + 3 * offSet + offSet / 2)
                            && (mEventX <= WeightGraphView.VERTICAL_LABELS_WIDTH + 4 * offSet
                                    + offSet / 2))// 判断点击的范围，4号位
                    {
                        index = 4;
                    }

                    if ((mEventX > WeightGraphView.VERTICAL_LABELS_WIDTH + 4 * offSet + offSet / 2)
                            && (mEventX <= WeightGraphView.VERTICAL_LABELS_WIDTH + 5 * offSet
                                    + offSet / 2))// 判断点击的范围，5号位
                    {
                        index = 5;
                    }

                    if ((mEventX > WeightGraphView.VERTICAL_LABELS_WIDTH + 5 * offSet + offSet / 2)
                            && (mEventX <= WeightGraphView.VERTICAL_LABELS_WIDTH + 6 * offSet
                                    + offSet / 2))// 判断点击的范围，6号位
                    {
                        index = 6;
                    }
                    // The tap is sent as a show-popup intent carrying the column index and the raw
                    // tap coordinates, which are relative to this view.
                    if ((!isScroll) && (index != -1)) {
                        if ((mSelectionListener != null) && (mData != null)) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.show.dayofweight_pop");
                            intent.putExtra("renyuxian.intent.extra.data.indexofweekday", index);
                            intent.putExtra("renyuxian.intent.extra.data.pop.show.x.location", mEventX);
                            intent.putExtra("renyuxian.intent.extra.data.pop.show.y.location", mEventY);

                            mData.setIntent(intent);
                            mSelectionListener.onSelectionChanged(mData, true);
                        }

                    }
                    break;
            }
        }

        // Always consuming the event keeps the whole gesture coming to this view, so the detector
        // gets the up event onFling needs even though onDown returns false.
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only horizontal travel counts. A positive distance (finger moved right) goes to the
        // previous page and a negative one goes to the next. For example, down at x=600 and up at
        // x=350 gives -250, which passes the 200 limit, so moveNext runs.
        int distancex = (int) (e2.getX() - e1.getX());
        if (Math.abs(distancex) > SCROLL_CHANGE_LENGTH) {
            isScroll = true;
            if (distancex > 0) {
                movePrevious();

            } else {
                moveNext();
            }
            // The 100 ms delay keeps isScroll set through the ACTION_UP that onTouch handles right
            // after this callback, then lets later taps through again.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isScroll = false;
                }
            }, 100);

        } else {
            // A short fling is not a page change, so its ACTION_UP can still select a column.
            isScroll = false;
        }
        return false;
    }

}
