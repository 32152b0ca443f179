/*
 * Shows a list of banner entries as an auto-scrolling image pager with indicator dots and a close
 * button. The data is handed in through newInstanse or populate before the fragment is attached.
 * In onActivityCreated, one Fresco image view is built per entry, and the scroller is started only
 * if at least one view was built. When there are no views, or the close button is tapped, the
 * listener, if one is set, gets onSelectionChanged(null, false). Tapping an image opens a product,
 * a browser page or an external view, depending on the banner's type.
 */
package com.sylalin.app.widget.ad;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.product.BannerData;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.SelectionListener;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class BannerGalleryFragment extends Fragment implements Populatable<Entry> {

    /**
     * Inflated once and kept, so the same view is returned each time onCreateView runs again.
     */
    private View view;

    private MyImgScroll myPager;

    private LinearLayout ovalLayout;

    /**
     * Rebuilt from mData on each onActivityCreated and cleared in onDestroy.
     */
    private List<View> listViews; // 图片组

    private ImageView sdclose;

    /**
     * Holds the ListEntry passed in by the caller, not a copy, so clearing it in onDestroy also
     * empties the caller's object.
     */
    private ListEntry mData;

    /**
     * Receives (null, false) both when there is nothing to show and when the close button is
     * tapped.
     */
    private SelectionListener<Entry> mListener;

    /**
     * Stores the data at once, so it is ready when onActivityCreated builds the pages.
     */
    public static BannerGalleryFragment newInstanse(ListEntry data) {
        BannerGalleryFragment galleryFragment = new BannerGalleryFragment();
        galleryFragment.populate(data);
        return galleryFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null root, so the layout params come from the layout itself and are not
        // tied to the container.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_gallery, null);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();

        // Must run after initView, because start needs myPager and ovalLayout to be found first.
        InitViewPager(mData);
        if (listViews == null || listViews.size() == 0) {
            //gone the ad layout
            if (mListener != null) {
                mListener.onSelectionChanged(null, false);
            }
        } else {
            // Pages advance every 3000 ms, and one dot from widget_top_dot per page is added to
            // ovalLayout, using the focused and normal drawables.
            myPager.start(getActivity(), listViews, 3000, ovalLayout, R.layout.widget_top_dot, R.id.ad_item_v, R.drawable.dot_focused_ad, R.drawable.dot_normal_ad);
        }
    }

    private void initView() {
        myPager = (MyImgScroll) view.findViewById(R.id.myvp);
        ovalLayout = (LinearLayout) view.findViewById(R.id.vb);
        sdclose = (ImageView) view.findViewById(R.id.bt_close);

        sdclose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSelectionChanged(null, false);
                }
            }
        });
    }


    private void InitViewPager(ListEntry datas) {
        // A new list on each call, so pages from an earlier build are never mixed in.
        listViews = new ArrayList<View>();
        if (datas != null) {
            for (final Entry entry : datas.getEntries()) {
                final SimpleDraweeView imageView = new SimpleDraweeView(getActivity());
                imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                imageView.getHierarchy().setPlaceholderImage(R.color.light_gray);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(params);
                // Only BannerData entries get an image URL; other entries stay as the light-gray
                // placeholder.
                if (entry instanceof BannerData) {
                    BannerData data = (BannerData) entry;
                    imageView.setImageURI(Uri.parse(data.getImgUrl()));
                }
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (entry instanceof BannerData) {
                            BannerData bannerData = (BannerData) entry;
                            // Type 1 passes the content to gotoProductDetail, and type 2 passes it
                            // to gotoBroswer. Type 3 parses it as a URI for an ACTION_VIEW intent.
                            // Any other type does nothing on click.
                            switch (bannerData.getType()) {
                                case 1:
                                    SylalinApplication.getInstance().gotoProductDetail(bannerData.getContent());
                                    break;
                                case 2:
                                    SylalinApplication.getInstance().gotoBroswer(bannerData.getContent());
                                    break;
                                case 3:
                                    Uri uri = Uri.parse(bannerData.getContent());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                    break;
                            }
                        }
                    }
                });

                listViews.add(imageView);
            }
        }
    }

    private void adClick(BannerData data) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void populate(Entry data) {
        if (data != null) {
            // Null is ignored and the earlier data is kept; a non-ListEntry argument throws
            // ClassCastException.
            mData = (ListEntry) data;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mData != null) {
            mData.clear();
        }
        // listViews is only set in onActivityCreated, so it is still null if the fragment is
        // destroyed before that point.
        if (listViews != null) {
            listViews.clear();
        }
    }
}
