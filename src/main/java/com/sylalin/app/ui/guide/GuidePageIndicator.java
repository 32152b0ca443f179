/*
 * Shows one dot per page of a ViewPager and enables the dot of the current page. It sets itself as
 * the pager's page change listener, updates the dots on each selection, and forwards every
 * callback to the listener given through setOnPageChangeListener. A screen must therefore give its
 * listener here, not to the pager.
 */
package com.sylalin.app.ui.guide;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.sylalin.app.widget.DotView;

/**
 * A row of dots under a pager, one per page, the current page's dot enabled. It takes the pager's
 * page changes itself and passes them on to the listener its screen gives it.
 */
public class GuidePageIndicator extends DotView implements PageIndicator {

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;

    public GuidePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager view) {
        setViewPager(view, view.getCurrentItem());
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        mViewPager = view;
        // Replaces any listener already on the pager, so a screen's own listener keeps getting
        // calls only through setOnPageChangeListener.
        mViewPager.setOnPageChangeListener(this);
        notifyDataSetChanged();
        // Moves the pager and the dots together to the start page.
        setCurrentItem(initialPosition);
    }

    /** Builds the dots again for the pager's page count. */
    @Override
    public void notifyDataSetChanged() {
        removeAllViews();
        // The pager's adapter must be set first; the dots are rebuilt from scratch each time.
        initView(mViewPager.getAdapter().getCount());
        setSelectPosition(mViewPager.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
        setSelectPosition(item);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setSelectPosition(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
