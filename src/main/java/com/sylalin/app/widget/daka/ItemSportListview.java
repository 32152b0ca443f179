/*
 * A row that shows one sport's name, time and calories from a SportInfo. It reports that SportInfo
 * to the SelectionListener when its top area is tapped. populate casts any non-null entry to
 * SportInfo and fills the three text views through setData.
 */
package com.sylalin.app.widget.daka;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import database.SportInfo;

import utan.renyuxian.R;

public class ItemSportListview extends LinearLayout implements Populatable<Entry>, View.OnClickListener,
		Selectable<Entry> {

	private TextView mTvSportName;
	private TextView mTvSportTime;
	private TextView mTvCalor;
	private LinearLayout mTopLayout;

	private SportInfo mData;
	

	
	private SelectionListener<Entry> mListener;

	public ItemSportListview(Context context) {
		this(context, null);
	}

	public ItemSportListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * The inflated layout is added as the single child, and only its top area is wired to receive
	 * clicks.
	 */
	private void initView(Context context) {
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.item_sport_listview, null);
		mTvSportName = (TextView) convertView.findViewById(R.id.tv_sport_name);
		mTvSportTime = (TextView) convertView.findViewById(R.id.tv_sport_time);
		mTopLayout = (LinearLayout) convertView.findViewById(R.id.top_layout);
		mTvCalor = (TextView) convertView.findViewById(R.id.tv_sport_calorie);
		mTopLayout.setOnClickListener(this);
		addView(convertView);
	}

	/**
	 * This method is public, so it can also be called directly with a non-null SportInfo.
	 * Prefixing an empty string turns the time and calorie values into text before they are set.
	 */
	public void setData(SportInfo data) {
		mTvSportTime.setText(""+data.getSportTime());
		mTvSportName.setText(data.getName());
		mTvCalor.setText(""+data.getCaloric());
	}

	@Override
	public void onClick(View v) {
		// Nothing happens until a listener is set. It passes mData, which is still null if
		// populate has not yet received an entry.
		if(mListener != null){
			mListener.onSelectionChanged(mData, true);
		}
	}

	@Override
	public void populate(Entry data) {
		if (data != null) {
			mData = (SportInfo) data;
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
	public void setSelectionListener(SelectionListener<Entry> mListener) {
		this.mListener = mListener;
	}
}
