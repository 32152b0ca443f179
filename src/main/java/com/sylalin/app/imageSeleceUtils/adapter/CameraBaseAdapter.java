/*
 * Backs a grid with exactly one cell, the camera tile. getView inflates it once, sizes it to a
 * third of the screen width from ScreenUtils, and registers the adapter itself as its click
 * listener. onClick then forwards the tap with no object and the type string Camera.
 * ScreenUtils.initScreenSize must run before the first getView; otherwise the width is 0 and the
 * cell keeps its layout's own size.
 */
package com.sylalin.app.imageSeleceUtils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.sylalin.app.imageSeleceUtils.intenfaceUtils.OnImageClickListener;
import com.sylalin.app.imageSeleceUtils.utils.ScreenUtils;

import utan.renyuxian.R;

/**
 * The camera tile in front of the picker's pictures; a tap asks for a new photo.
 */
public class CameraBaseAdapter extends BaseAdapter implements View.OnClickListener {

    private final Context mContext;
    private OnImageClickListener mOnImageClickListener;

    public CameraBaseAdapter(Context context) {
        mContext = context;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        mOnImageClickListener = listener;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // The tile has no data behind it, so there is no item to return.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.image_select_camera_item, parent, false);
            // Example: a screen 1080 pixels wide gives a 360 by 360 tile, the same as one of three
            // columns.
            int cell = ScreenUtils.getScreenWidth() / 3;
            if (cell > 0) {
                convertView.setLayoutParams(new AbsListView.LayoutParams(cell, cell));
            }
            convertView.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap on the tile does nothing.
        if (mOnImageClickListener != null) {
            mOnImageClickListener.onImageListener(null, "Camera");
        }
    }
}
