/*
 * Shows one sport record row with the sport's name, duration and calories. populate casts the
 * entry to DakaSportRecord and fills the three text views. Both click handlers attach an Intent
 * with its own action string to the record and report the record to the SelectionListener. The
 * listener can therefore tell a tap from a long press only by that action string.
 */
package com.sylalin.app.widget.daka;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.daka.DakaSportRecord;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

public class ItemSignSportFragment extends LinearLayout implements
		Populatable<Entry>, View.OnClickListener, Selectable<Entry>,
		View.OnLongClickListener {
	private TextView mTvSportName;
	
	private TextView mTvSportTime;

	private TextView mTvCalorie;

	private LinearLayout mTopLayout;

	private DakaSportRecord mData;
	private SelectionListener<Entry> mListener;

	public ItemSignSportFragment(Context context) {
		this(context, null);
	}

	public ItemSignSportFragment(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_pounch_clock_sport_listview, null);
		mTvSportName = (TextView) view.findViewById(R.id.tv_sport_name);
		mTvSportTime = (TextView) view.findViewById(R.id.tv_sport_time);
		mTvCalorie = (TextView) view.findViewById(R.id.tv_sport_calorie);
		mTopLayout = (LinearLayout) view.findViewById(R.id.top_layout);
		// Only the top layout gets the long-click listener; the row's other child views do not
		// report long presses.
		mTopLayout.setOnLongClickListener(this);
		addView(view);
	}

	private void setData(DakaSportRecord data) {
		mTvSportTime.setText(data.getSportTime());
		mTvSportName.setText(data.getName());
		mTvCalorie.setText(data.getCaloric());
	}

	@Override
	public void onClick(View v) {
		String action = "renyuxian.intent.action.sport.click";
		Intent intent = new Intent();
		intent.setAction(action);
		// If populate has not run yet, no intent is attached and the listener receives null as the
		// entry.
		if (mData != null) {
			mData.setIntent(intent);
		}
		if (mListener != null) {
			mListener.onSelectionChanged(mData, true);
		}
	}

	@Override
	public void populate(Entry data) {
		if (data != null) {
			mData = (DakaSportRecord) data;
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

	@Override
	public boolean onLongClick(View v) {
		String action = "renyuxian.intent.action.sport.onlong.click";
		Intent intent = new Intent();
		intent.setAction(action);
		if (mData != null) {
			mData.setIntent(intent);
		}
		if (mListener != null) {
			mListener.onSelectionChanged(mData, true);
		}
		// Returning true consumes the long press, so the framework does not also deliver a normal
		// click for the same touch.
		return true;
	}
}
