/*
 * Displays one square photo from a coach's photo wall, three to a row, and reports a tap as an
 * enlarge-picture action. populate casts the entry to CoachUserData, and setData loads its photo
 * URL. onClick stores a new Intent on that entry and passes it to the listener when one is set.
 */
package com.sylalin.app.widget.usercenter;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.usercenter.CoachUserData;
import com.sylalin.app.model.Intent;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

public class ItemCoachPhotoWall extends LinearLayout implements Populatable<Entry>, View.OnClickListener, Selectable<Entry> {

	private CoachUserData mData;
	private String mAction = "";
	private SelectionListener<Entry> mListener;
	private SimpleDraweeView sdv;

	public ItemCoachPhotoWall(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ItemCoachPhotoWall(Context context) {
		this(context, null);
	}

	private void initView() {
		View view = View.inflate(getContext(), R.layout.item_coach_photo_wall, null);
		// Screen width less 36dp, split in three. For example, 1080 px with dip2px(36) = 108 gives
		// (1080 - 108) / 3 = 324 px per side.
		int cell = (ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(36)) / 3;
		sdv = (SimpleDraweeView) view.findViewById(R.id.iv_pic);
		sdv.setOnClickListener(this);
		ViewGroup.LayoutParams pl = sdv.getLayoutParams();
		pl.width = cell;
		pl.height = cell;
		sdv.setLayoutParams(pl);
		addView(view);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_pic:
			// Same action string as the enlarge case of ItemCoachEditBeautyPhoto.
			mAction = "renyuxian.intent.action.coach.nine.enlarge_picture";
			intent.setAction(mAction);
			mData.setIntent(intent);
			if (mListener != null) {
				mListener.onSelectionChanged(mData, true);
			}
			break;
		}

	}

	@Override
	public void populate(Entry data) {
		if (data != null) {
			mData = (CoachUserData) data;
			setData();
		}
	}

	private void setData() {
		// getPhotoUrl must be non-null, because Uri.parse throws NullPointerException on null.
		sdv.setImageURI(Uri.parse(mData.getPhotoUrl()));
	}

	@Override
	public void setSelectable(boolean selectable) {

	}

	@Override
	public void setXSelected(boolean selected) {

	}

	@Override
	public void setSelectionListener(SelectionListener<Entry> listener) {
		// Null is ignored, so the listener can be replaced but not cleared.
		if (listener != null) {
			this.mListener = listener;
		}
	}

}
