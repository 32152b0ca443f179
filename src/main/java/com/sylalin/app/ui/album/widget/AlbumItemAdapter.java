/*
 * Holds its own copy of the current album's pictures and the selected one. The picker replaces
 * them through addAlbumDatas and addSelectView and must then call notifyDataSetChanged, since
 * neither method does. Each cell loads its picture by path through ImageLoader.
 */
package com.sylalin.app.ui.album.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sylalin.app.model.ImageLoader;
import com.sylalin.app.ui.album.data.PhotoUpImageItem;
import com.sylalin.app.utils.system.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

/**
 * The photo grid of the picker: the pictures of one album in square cells, four to a row, with a
 * border on the picture shown in the crop area above.
 */
public class AlbumItemAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<PhotoUpImageItem> mItems = new ArrayList<PhotoUpImageItem>();
    /**
     * Compared by reference in getView, so it must be an item from the list given to
     * addAlbumDatas.
     */
    private PhotoUpImageItem mSelected;

    public AlbumItemAdapter(Context context) {
        mContext = context;
    }

    /** Shows these pictures instead of the previous album's; null shows none. */
    public void addAlbumDatas(List<PhotoUpImageItem> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
    }

    /** Marks the picture shown in the crop area. */
    public void addSelectView(PhotoUpImageItem item) {
        mSelected = item;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.multialbum_pic_item, parent, false);
            // Cells are a quarter of the screen width high, for example 270 pixels on a
            // 1080-pixel-wide screen. Their width follows the grid column, so they are square only
            // when the columns are that wide.
            int cell = ScreenUtils.getScreenWidth() / 4;
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cell));
        }
        PhotoUpImageItem item = mItems.get(position);
        ImageView picture = (ImageView) convertView.findViewById(R.id.iv_pic);
        ImageLoader.displayPhoto(picture, item.getImagePath());
        // Set on every bind, since a recycled cell may still show the border of another picture.
        convertView.findViewById(R.id.iv_pic_border).setVisibility(item == mSelected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
