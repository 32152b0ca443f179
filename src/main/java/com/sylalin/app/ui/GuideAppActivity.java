/*
 * Shows a fixed set of images in a pager, built as each page is needed. The indicator follows the
 * pager, and its page listener decides whether the start button shows. Tapping the button hands
 * off to login and closes this screen.
 */
package com.sylalin.app.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.ui.guide.PageIndicator;

import utan.renyuxian.R;

/**
 * Guide pages shown once, on the first open of the app (the splash screen starts it). Nobody is
 * signed in yet, so the button on the last page leads to login.
 */
public class GuideAppActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * The page count, the last-page index and the adapter all come from this array, so adding a
     * page here is enough.
     */
    private static final int[] GUIDE_PAGES = {
            R.drawable.guide_page_01, R.drawable.guide_page_02, R.drawable.guide_page_03
    };

    private ViewPager mViewPager;
    private PageIndicator mIndicator;
    private Button mBtnStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        mViewPager = (ViewPager) findViewById(R.id.vp_guide);
        mBtnStart = (Button) findViewById(R.id.btn_guide_start);
        mBtnStart.setOnClickListener(this);
        mViewPager.setAdapter(new GuidePagerAdapter());
        mIndicator = (PageIndicator) findViewById(R.id.guide_indicator);
        mIndicator.setViewPager(mViewPager);
        // Each page change reaches showStartOn through this listener, so the button follows every
        // swipe.
        mIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showStartOn(position);
            }
        });
        // Sets the button for the first page too, since selecting a page is not reported when the
        // pager starts.
        showStartOn(mViewPager.getCurrentItem());
    }

    /** The start button belongs to the last page only. */
    private void showStartOn(int position) {
        // With three pages, only index 2 shows the button; indexes 0 and 1 hide it with GONE,
        // which also frees its space.
        mBtnStart.setVisibility(position == GUIDE_PAGES.length - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_guide_start) {
            SylalinApplication.getInstance().gotoLogin(null);
            // Finishing here keeps back from returning to the guide after login has opened.
            finish();
        }
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return GUIDE_PAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a fresh ImageView, and destroyItem removes it from the pager when it
            // is dropped.
            ImageView page = new ImageView(GuideAppActivity.this);
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setImageResource(GUIDE_PAGES[position]);
            container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
