/*
 * Copies the albums given to setArrayList and shows one row per album; the caller calls
 * notifyDataSetChanged afterwards. The cover is the album's first picture, which the scan puts
 * newest first.
 */
package com.sylalin.app.ui.album.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylalin.app.model.ImageLoader;
import com.sylalin.app.ui.album.data.PhotoUpImageBucket;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

/**
 * The album list of the picker's drop-down: each album's newest picture, name and picture count.
 */
public class AlbumsAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<PhotoUpImageBucket> mBuckets = new ArrayList<PhotoUpImageBucket>();

    public AlbumsAdapter(Context context) {
        mContext = context;
    }

    public void setArrayList(List<PhotoUpImageBucket> list) {
        // Replaces the previous list; null clears it.
        mBuckets.clear();
        if (list != null) {
            mBuckets.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return mBuckets.size();
    }

    @Override
    public Object getItem(int position) {
        return mBuckets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_album_bucket, parent, false);
        }
        PhotoUpImageBucket bucket = mBuckets.get(position);
        ImageView cover = (ImageView) convertView.findViewById(R.id.iv_album_cover);
        // An empty album gets no cover request, which also keeps get(0) from failing.
        if (bucket.getCount() > 0) {
            ImageLoader.displayPhoto(cover, bucket.getImageList().get(0).getImagePath());
        }
        ((TextView) convertView.findViewById(R.id.tv_album_name)).setText(bucket.getBucketName());
        ((TextView) convertView.findViewById(R.id.tv_album_count)).setText(String.valueOf(bucket.getCount()));
        return convertView;
    }
}
