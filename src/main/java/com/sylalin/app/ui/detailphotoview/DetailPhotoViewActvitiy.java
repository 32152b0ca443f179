/*
 * Reads the photos from the intent and shows each one as a full-size SimpleDraweeView page of a
 * ViewPager, through the inner PhotoAdapter. The page listener keeps the counter in step. The
 * pager creates and destroys pages as the user swipes. Both the adapter and the counter read
 * mPhotos, which is set for the rest of the screen's life in onCreate.
 */
package com.sylalin.app.ui.detailphotoview;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.daka.DakaRecordPhoto;
import com.sylalin.app.ui.BaseFragmentActivity;

import utan.renyuxian.R;

/**
 * Shows the photos of one meal check-in full screen, one page each, with "n/total" above them;
 * a tap on a photo closes it. The photos come as a ListEntry of DakaRecordPhoto in the extra
 * "renyuxian.intent.extra.detail.pics".
 */
public class DetailPhotoViewActvitiy extends BaseFragmentActivity {

    /**
     * Shared by the counter and the adapter; it is replaced by a new ListEntry when the extra is
     * missing, so neither needs a null check.
     */
    private ListEntry mPhotos;
    private TextView mTvIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_photo_view);
        mPhotos = (ListEntry) getIntent().getSerializableExtra("renyuxian.intent.extra.detail.pics");
        if (mPhotos == null) {
            mPhotos = new ListEntry();
        }
        mTvIndex = (TextView) findViewById(R.id.tv_photo_index);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_photos);
        pager.setAdapter(new PhotoAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // The pager starts on page 0 and the listener fires only on a change, so the first counter
        // is set here; with three photos it shows "1/3".
        showIndex(0);
    }

    private void showIndex(int position) {
        mTvIndex.setText((position + 1) + "/" + mPhotos.getEntries().size());
    }

    private class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPhotos.getEntries().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view, because instantiateItem returns the view it
            // adds.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SimpleDraweeView image = new SimpleDraweeView(DetailPhotoViewActvitiy.this);
            // Every entry must be a DakaRecordPhoto; its URL string is parsed into the image URI.
            image.setImageURI(Uri.parse(((DakaRecordPhoto) mPhotos.getEntries().get(position)).getImageUrl()));
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The page must be added to the container here, and destroyItem removes it again when
            // the pager drops the page.
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
