/*
 * Renders one square feed story row with a like icon, cover picture, author avatar, title and
 * publish date from a SquareData entry. populate stores the entry, makes both the like icon and
 * the whole row clickable, and fills the views. Clicks set an intent action on the stored entry
 * and pass it to the SelectionListener: the like icon sends a like action, any other click sends a
 * detail action.
 */
package com.sylalin.app.widget.square;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.square.SquareData;
import com.sylalin.app.model.Intent;
import com.sylalin.app.utils.image.ImageResUtils;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

public class ItemSquareTypeStory extends RelativeLayout implements Populatable<Entry>, Selectable<Entry>, View.OnClickListener{
    private SelectionListener<Entry> mListener ;

    private RelativeLayout mTopLayout;
    private LinearLayout mLlLayout;
    private TextView mLine;

    private SimpleDraweeView mIvZan;
    private SimpleDraweeView mIvPic;
    private SimpleDraweeView mIvAvatar;
    private TextView mTvTitle;
    private TextView mTvSub;
    private SquareData mData;
    public ItemSquareTypeStory(Context context) {
        this(context, null);
    }
    public ItemSquareTypeStory(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemSquareTypeStory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Inflated without a parent and added as this RelativeLayout's only child before any data is
     * bound.
     */
    private void initView(){
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_square_type01_story,null);
        mTopLayout = (RelativeLayout) convertView.findViewById(R.id.top_layout);
        mLlLayout = (LinearLayout) convertView.findViewById(R.id.rl_layout);
        mLine = (TextView) convertView.findViewById(R.id.line);
        mIvZan = (SimpleDraweeView) convertView.findViewById(R.id.iv_zan);
        mIvPic = (SimpleDraweeView)convertView.findViewById(R.id.iv_pic);
        mIvAvatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_avatar);
        mTvTitle= (TextView)convertView.findViewById(R.id.tv_title);
        mTvSub = (TextView)convertView.findViewById(R.id.tv_sub);
        addView(convertView);

    }
    @Override
    public void populate(Entry data) {
        // A null entry is ignored, leaving the previous data and views in place.
        if (data != null) {
            mData = (SquareData) data;
            mIvZan.setOnClickListener(this);
            // The row itself is the click target for everything other than the like icon, which
            // routes to the default branch in onClick.
            setOnClickListener(this);
            setData(mData);
        }
    }

    private void setData(SquareData data) {
        // The icon is chosen from two local drawables depending on whether the current user has
        // liked the story.
        if (data.isZan()) {
            mIvZan.setImageURI(ImageResUtils.getResourceUri(R.drawable.icon_zan03));
        } else {
            mIvZan.setImageURI(ImageResUtils.getResourceUri(R.drawable.icon_zan02));
        }
        // An empty cover or avatar URL skips setting that image, so the view keeps whatever it
        // showed before.
        if(!TextUtils.isEmpty(data.getCover())){
            mIvPic.setImageURI(Uri.parse(data.getCover()));
        }
        if (!TextUtils.isEmpty(data.getUser().getAvatar())) {
            mIvAvatar.setImageURI(Uri.parse(data.getUser().getAvatar()));
        }
        mTvTitle.setText(data.getTitle());
        // Publish time is multiplied by 1000 to turn seconds into milliseconds, e.g. 1 becomes
        // 1000 ms, before formatting.
        mTvSub.setText(String.valueOf(DateUtils.transferLongToDate(data.getPublishTime() * 1000L)));
    }

    @Override
    public void setSelectable(boolean selectable) {

    }

    @Override
    public void setXSelected(boolean selected) {

    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the like icon has its own action; a click on the row itself, or any other view
        // using this listener, opens the detail action.
        switch (v.getId()) {
            case R.id.iv_zan:
                if (mListener != null) {
                    mData.setIntent(new Intent("renyuxian.intent.action.square.zan"));
                    mListener.onSelectionChanged(mData, true);
                }
                break;
            default:
                if (mListener != null) {
                    mData.setIntent(new Intent("renyuxian.intent.action.square.detail"));
                    mListener.onSelectionChanged(mData, true);
                }
                break;
        }
    }
}
