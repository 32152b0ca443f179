/*
 * Shows one square photo-wall thumbnail and forwards taps and long presses to a SelectionListener.
 * populate() keeps the PhotoWallData and loads its image URL into the cell through ImageLoader.
 * Both gestures set an action on that entry's Intent before passing the same entry to
 * onSelectionChanged, so the receiver tells an enlarge request from a long press by the action.
 */
package com.sylalin.app.widget.usercenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.usercenter.PhotoWallData;
import com.sylalin.app.model.ImageLoader;
import com.sylalin.app.model.Intent;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

public class ItemUserCenterPhoto extends LinearLayout implements Populatable<Entry>, Selectable<Entry>, View.OnClickListener, android.view.View.OnLongClickListener {

    private SelectionListener<Entry> mListener;
    private PhotoWallData mData;
    /**
     * Side length in pixels of the square image, fixed once at construction.
     */
    private int mCell;
    private ImageView im;
    /**
     * Holds the action of the last gesture; each click or long click overwrites it.
     */
    private String mAction = "";

    public ItemUserCenterPhoto(Context context) {
        this(context, null);
    }

    public ItemUserCenterPhoto(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Three square cells per row
        mCell = (ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(50)) / 3;
        View perIcon = View.inflate(getContext(), R.layout.item_tabcenter_photo_wall, null);
        im = (ImageView) perIcon.findViewById(R.id.iv_pic);
        im.setOnClickListener(this);
        im.setOnLongClickListener(this);
        // Width and height are both set to mCell. With a 1080 px screen and dip2px(50) returning
        // 150, each cell is (1080 - 150) / 3 = 310 px, and integer division drops any remainder.
        ViewGroup.LayoutParams pl = im.getLayoutParams();
        pl.width = mCell;
        pl.height = mCell;
        im.setLayoutParams(pl);
        addView(perIcon);

    }

    @Override
    public void populate(Entry entry) {
        // A null entry is ignored and the previous image stays; an entry that is not PhotoWallData
        // fails the cast.
        if (null != entry) {
            mData = (PhotoWallData)entry;
            setData();
        }
        
    }
    
    private void setData() {
    	if (null != mData) {
    		ImageLoader.display(im, mData.getImgUrl());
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
        mListener = listener;
    }
	
	@Override
	public void onClick(View view) {
		// A fresh model Intent is made for each tap, so the action left by an earlier long press
		// is replaced.
		Intent intent = new Intent();
		switch (view.getId())
		{
		case R.id.iv_pic:
			mAction = "renyuxian.intent.action.coach.enlarge_picture";
			intent.setAction(mAction);
			mData.setIntent(intent);
			break;
		
		default:
			break;
		}
		// The entry is reported even when the id did not match; it then keeps whatever Intent it
		// already had.
		if (mListener != null) {
			mListener.onSelectionChanged(mData, true);
		}
	}
	
	@Override
	public boolean onLongClick(View view) {
		Intent intent = new Intent();
		switch (view.getId())
		{
		case R.id.iv_pic:
			mAction = "renyuxian.intent.action.long_click_picture";
			intent.setAction(mAction);
			mData.setIntent(intent);
			break;
		
		default:
			break;
		}
		if (mListener != null) {
			mListener.onSelectionChanged(mData, true);
		}
				
		// Consumed, so no tap (the enlarged view) follows the long press.
		return true;
	}

}
