/*
 * Banner page holder that shows the picture found at the page's address string: createView makes
 * the single SimpleDraweeView, and UpdateUI points it at the parsed URI.
 */
package com.sylalin.app.widget.ad;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A page of the square's banner: the picture at the page's address.
 */
public class NetworkImageHolderView implements Holder<String> {
    private SimpleDraweeView mImageView;

    @Override
    public View createView(Context context) {
        mImageView = new SimpleDraweeView(context);
        return mImageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // A null or empty address changes nothing, so the view keeps whatever picture it showed
        // before.
        if (!TextUtils.isEmpty(data)) {
            mImageView.setImageURI(Uri.parse(data));
        }
    }
}
