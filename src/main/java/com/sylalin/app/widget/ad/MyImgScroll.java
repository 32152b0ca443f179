/*
 * Pages a ViewPager through a list of views on a timer, wrapping from the last page to the first,
 * and keeps a row of dots in step with the page shown. start stores the views and dot settings and
 * inflates one dot per view into the dot row. It then installs an adapter that hands out the views
 * themselves and routes every page change to markDot. The mTurnPage runnable advances one page and
 * posts itself again, so paging continues until it is removed from the queue. Both start and
 * onDetachedFromWindow remove it. Nothing pages and no dots exist until start has been called.
 */
package com.sylalin.app.widget.ad;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * The store's banner: pages through the given views on its own every scrollTime milliseconds,
 * and back to the first after the last, with a row of dots under it that marks the page shown.
 */
public class MyImgScroll extends ViewPager {
    private List<View> mViews;
    private int mScrollTime;
    private LinearLayout mOvalLayout;
    private int mDotItemId;
    private int mFocusedId;
    private int mNormalId;

    /**
     * Advances one page and re-posts itself every mScrollTime ms. The modulo wraps the last page
     * back to 0, so with 3 views the pages go 1, 2, 0, 1 and so on. With fewer than two views it
     * returns without re-posting, which ends the loop.
     */
    private final Runnable mTurnPage = new Runnable() {
        @Override
        public void run() {
            if (mViews == null || mViews.size() < 2) {
                return;
            }
            setCurrentItem((getCurrentItem() + 1) % mViews.size(), true);
            postDelayed(this, mScrollTime);
        }
    };

    public MyImgScroll(Context context) {
        super(context);
    }

    public MyImgScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param dotLayoutId the layout of one dot, inflated once per page into ovalLayout
     * @param dotItemId the view in that layout whose background shows the dot
     * @param focusedId the dot of the page shown
     * @param normalId the dot of the other pages
     */
    public void start(Activity activity, List<View> views, int scrollTime, LinearLayout ovalLayout,
            int dotLayoutId, int dotItemId, int focusedId, int normalId) {
        mViews = views;
        mScrollTime = scrollTime;
        mOvalLayout = ovalLayout;
        mDotItemId = dotItemId;
        mFocusedId = focusedId;
        mNormalId = normalId;
        // A null dot row is allowed; markDot then returns at once and only the pages change.
        if (mOvalLayout != null) {
            // Clears the dots of an earlier start, so calling start again does not pile up a
            // second set of dots.
            mOvalLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(activity);
            for (int i = 0; i < views.size(); i++) {
                mOvalLayout.addView(inflater.inflate(dotLayoutId, mOvalLayout, false));
            }
        }
        // The adapter serves the entries of mViews as they are, so none of those views may already
        // have a parent when the pager adds it.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Every page change, whether from the timer or a swipe, moves the focused dot.
        setOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
        // Marks the first dot at once, since no page change is reported for the page shown at
        // start.
        markDot(0);
        // Removing any queued turn first keeps repeated start calls from running two timers side
        // by side.
        removeCallbacks(mTurnPage);
        postDelayed(mTurnPage, mScrollTime);
    }

    private void markDot(int position) {
        if (mOvalLayout == null) {
            return;
        }
        // Child i of the dot row is the dot for page i, because start inflates the dots in page
        // order.
        for (int i = 0; i < mOvalLayout.getChildCount(); i++) {
            View dot = mOvalLayout.getChildAt(i).findViewById(mDotItemId);
            if (dot != null) {
                dot.setBackgroundResource(i == position ? mFocusedId : mNormalId);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-posting loop, so a pager that has left the window no longer schedules
        // page turns.
        removeCallbacks(mTurnPage);
        super.onDetachedFromWindow();
    }
}
