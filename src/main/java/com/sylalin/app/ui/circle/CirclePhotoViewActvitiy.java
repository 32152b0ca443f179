/*
 * Turns the pictures passed in the intent into a list of image paths and pages through them with a
 * ViewPager backed by ProductImgAdapter. An "n/total" counter follows the page shown. The start
 * page comes from the "position" extra, and the counter is set both by the page listener and
 * directly after the first page is chosen.
 */
package com.sylalin.app.ui.circle;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.sylalin.app.adapter.ProductImgAdapter;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.circle.ImageData;
import com.sylalin.app.ui.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

/**
 * Full-screen viewer of a set of pictures (extra renyuxian.intent.extra.detail.pics, a ListEntry
 * of ImageData), opened at the one at "position"; a swipe turns to the next and the counter shows
 * where the user is.
 */
public class CirclePhotoViewActvitiy extends BaseFragmentActivity {

    private TextView mTvIndex;
    /**
     * Number of paths, fixed in onCreate; showIndex uses it as the total and shows an empty
     * counter when it is zero.
     */
    private int mCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_photo_view);
        List<String> paths = new ArrayList<String>();
        ListEntry pictures = (ListEntry) getIntent().getSerializableExtra("renyuxian.intent.extra.detail.pics");
        // A missing extra leaves the list empty instead of failing. Every entry is cast to
        // ImageData, so the list may hold only those.
        if (pictures != null) {
            for (Entry entry : pictures.getEntries()) {
                paths.add(((ImageData) entry).getImagePath());
            }
        }
        mCount = paths.size();
        mTvIndex = (TextView) findViewById(R.id.tv_photo_index);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_photos);
        pager.setAdapter(new ProductImgAdapter(this, paths));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        pager.setCurrentItem(position);
        // The listener reports only page changes, and the start page may not count as one, so the
        // counter is set here as well; for position 2 of 5 it shows "3/5".
        showIndex(position);
    }

    private void showIndex(int position) {
        // Positions count from zero, hence the +1: page 0 of 4 shows "1/4".
        mTvIndex.setText(mCount == 0 ? "" : (position + 1) + "/" + mCount);
    }
}
