/*
 * Feeds a ViewPager one SimpleDraweeView per address. The pager calls instantiateItem to add a
 * page to its container and destroyItem to remove it, and matches the two through
 * isViewFromObject.
 */
package com.sylalin.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a product's picture pager (ProductDetailActivity): one picture per page, in the
 * order of the addresses given.
 */
public class ProductImgAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<String> mPicUrls;

    public ProductImgAdapter(Context context, List<String> picUrls) {
        mContext = context;
        // A null list becomes an empty one, so getCount is 0. A given list is kept, not copied, so
        // changes to it reach the pager only after notifyDataSetChanged.
        mPicUrls = picUrls != null ? picUrls : new ArrayList<String>();
    }

    @Override
    public int getCount() {
        return mPicUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so a page matches by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView picture = new SimpleDraweeView(mContext);
        picture.setImageURI(Uri.parse(mPicUrls.get(position)));
        container.addView(picture, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return picture;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
