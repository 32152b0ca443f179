/*
 * Shows a saved original post as either its text or its picture, depending on the item's type. A
 * tap on the picture asks the selection listener to open it large. A long press anywhere on this
 * view sends a long-click action. Until setSelectionListener is called, both gestures do nothing.
 */
package com.sylalin.app.widget.collection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.account.CollectionData;
import com.sylalin.app.model.ImageLoader;
import com.sylalin.app.model.Intent;
import com.sylalin.app.utils.StringUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

/**
 * 原创 显示文字和图片，点击图片跳转到大图
 */
public class LayoutCollectionOrginalView extends LinearLayout implements Populatable<Entry>,
        Selectable<Entry>, View.OnClickListener, View.OnLongClickListener {

    private Context mContext;

    private SelectionListener<Entry> mListener;

    private CollectionData mData;

    private ImageView mImage;

    private TextView mContent;

    public LayoutCollectionOrginalView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public LayoutCollectionOrginalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View convertView = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_collection_orginal, null);
        mImage = (ImageView) convertView.findViewById(R.id.iv_collection_image);
        mContent = (TextView) convertView.findViewById(R.id.tv_text);
        addView(convertView);
    }

    @Override
    public void populate(Entry data) {
        if (data != null) {
            this.mData = (CollectionData) data;
            setData(mData);
            // Only the long press is set on the whole view; the tap is attached to the picture
            // alone, in setData.
            this.setOnLongClickListener(this);
        }
    }

    private void setData(CollectionData data) {
        // Both parts are hidden first, so exactly one shows for type 2 or 3 and neither shows for
        // any other type.
        mContent.setVisibility(View.GONE);
        mImage.setVisibility(View.GONE);
        switch (data.getType()) {
            case 2:// 字符串
                mContent.setVisibility(View.VISIBLE);
                // For type 2 the content field holds the text itself, which is converted to a
                // spannable before display.
                mContent.setText(StringUtils.convertNormalStringToSpannableString(data.getContent()));
                break;
            case 3:
                mImage.setVisibility(View.VISIBLE);
                // For type 3 the content field is the image address handed to the loader.
                ImageLoader.display(mImage, data.getContent());
                mImage.setOnClickListener(this);
                break;
        }
    }

    @Override
    public void setSelectable(boolean selectable) {

    }

    @Override
    public void setXSelected(boolean selected) {

    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // The item is passed with the picture action, which the listener uses to open the
            // large picture.
            mData.setIntent(new Intent("renyuxian.intent.action.detail.pic"));
            mListener.onSelectionChanged(mData, true);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (mListener != null) {
            mData.setIntent(new Intent("renyuxian.intent.action.favorite.item.longclick"));
            mListener.onSelectionChanged(mData, true);
        }
        // Always true, so the long press is consumed even without a listener.
        return true;
    }

}
