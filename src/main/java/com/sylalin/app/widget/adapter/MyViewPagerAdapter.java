/*
 * Adapter that shows a fixed list of ready-made views, one per page, adding a view when its page
 * is built and removing it when the page is dropped.
 */
package com.sylalin.app.widget.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages a fixed list of ready-made views (the run share cards).
 */
public class MyViewPagerAdapter extends PagerAdapter {
    private final List<View> mViews;

    public MyViewPagerAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages, so instantiateItem is never asked for a view.
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page object is the view itself, which is why isViewFromObject compares by identity
        // and destroyItem casts the object back to a View.
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
