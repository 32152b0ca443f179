/*
 * Shows a user's avatar in a weight check-in grid cell, together with either the shared weight
 * value or a weight icon. populate casts the entry to WeightDakaData and calls setData. Tapping
 * the avatar attaches a user-click intent to the record and hands the record to the
 * SelectionListener.
 */
package com.sylalin.app.widget.daka;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.weight.WeightDakaData;
import com.sylalin.app.model.ImageLoader;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.CircularImage;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

public class ItemSignWeightFragmentTop extends LinearLayout implements
		Populatable<Entry>,View.OnClickListener,Selectable<Entry> {

	private CircularImage mIvAvatar;//头像
	private LinearLayout mLlWeithtLayout;
	private TextView mWeight;//重量
	private ImageView mIconWeight;

	private WeightDakaData mData;
	private SelectionListener<Entry> mListener;

	public ItemSignWeightFragmentTop(Context context) {
		this(context, null);
	}

	public ItemSignWeightFragmentTop(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {	
		View containView = LayoutInflater.from(getContext()).inflate(R.layout.gridveiw_one, null);
		mIvAvatar = (CircularImage)containView.findViewById(R.id.iv_avatar);	
		mLlWeithtLayout = (LinearLayout)containView.findViewById(R.id.ll_weight);
		mWeight = (TextView)containView.findViewById(R.id.tv_wight);
		mIconWeight = (ImageView)containView.findViewById(R.id.icon_weight);
		addView(containView);
		// The avatar listener is set once here, so it survives every later populate without being
		// added again.
		mIvAvatar.setOnClickListener(this);
	}

	private void setData(WeightDakaData data) {		
		ImageLoader.display(mIvAvatar, data.getUser().getAvatar());
		// An isShare of 2 shows the weight layout with the weight turned into text by
		// String.valueOf and hides the icon; 1 shows the icon and hides the weight layout.
		// INVISIBLE keeps each view's space, so the cell keeps its size in both modes. Any other
		// value leaves both visibilities as an earlier bind set them.
		if(data.getIsShare()==2){
			mLlWeithtLayout.setVisibility(View.VISIBLE);
			mIconWeight.setVisibility(View.INVISIBLE);
			mWeight.setText(String.valueOf(data.getWeight()));
		}else if(data.getIsShare()==1){
			mIconWeight.setVisibility(View.VISIBLE);
			mLlWeithtLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// The intent is built and attached to the record only when a listener is set.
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
