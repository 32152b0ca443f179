/*
 * Shows a round user avatar in a weight check-in grid cell. populate casts the entry to
 * WeightDakaData and loads the user's avatar through ImageLoader. Tapping the avatar attaches a
 * user-click intent to the record and reports the record to the SelectionListener.
 */
package com.sylalin.app.widget.daka;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.weight.WeightDakaData;
import com.sylalin.app.model.ImageLoader;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.CircularImage;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

public class ItemSignWeightFragmentDown extends LinearLayout implements
		Populatable<Entry>,View.OnClickListener, Selectable<Entry> {

	private CircularImage mIvAvatar;

	private WeightDakaData mData;
	private SelectionListener<Entry> mListener;


	public ItemSignWeightFragmentDown(Context context) {
		this(context, null);
	}

	public ItemSignWeightFragmentDown(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		View containView = LayoutInflater.from(getContext()).inflate(R.layout.gridview_two, null);	
		// The avatar view is looked up by the id iv_breakfast in the gridview_two layout and must
		// be a CircularImage, or the cast throws during construction.
		mIvAvatar = (CircularImage)containView.findViewById(R.id.iv_breakfast);
		addView(containView);
		// The click listener is set once at construction rather than in populate, so it stays in
		// place as the view is rebound to new entries.
		mIvAvatar.setOnClickListener(this);
	}

	private void setData(WeightDakaData data) {
		
		ImageLoader.display(mIvAvatar, data.getUser().getAvatar());
	}

	@Override
	public void onClick(View v) {
		// The intent is built and attached only when a listener is set; otherwise the tap does
		// nothing.
		if (mListener != null) {
			Intent intent = new Intent();
			intent.setAction("renyuxian.intent.action.message.user.click");
			mData.setIntent(intent);
			mListener.onSelectionChanged(mData, true);
		}
	}
	
	@Override
	public void populate(Entry data) {
		if (data != null) {
			mData = (WeightDakaData)data;
			setData(mData);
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
}
