/*
 * Renders one run record as a plain list row and reports taps on the whole row to a
 * SelectionListener. The constructor inflates the row. populate casts the entry to RunSportData,
 * fills time, pace, calories, date and distance, and only then makes the row clickable, so a row
 * that was never populated has no click handler. On a tap, onClick attaches an Intent with the
 * coupon-select action to the stored record and passes the record to the listener. Nothing happens
 * while no listener is set.
 */
package com.sylalin.app.widget.sport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.utils.StringUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import database.RunSportData;

import utan.renyuxian.R;

public class ItemRunSport extends RelativeLayout implements Populatable<Entry>,
		android.view.View.OnClickListener, Selectable<Entry> {

	private RunSportData mData;

	private TextView tvtimevalue, tvspeedvalue, tvcalvalue, tvdatevalue, tvdistancevalue;

	private SelectionListener<Entry> mSelectionListener;

	public ItemRunSport(Context context) {
		this(context, null);
	}

	public ItemRunSport(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {

		LayoutInflater inflater = LayoutInflater.from(getContext());
		View mainView = inflater.inflate(R.layout.item_runsport_list, null);

		tvtimevalue = (TextView) mainView.findViewById(R.id.tv_time_value);
		tvspeedvalue = (TextView) mainView.findViewById(R.id.tv_speed_value);
		tvdatevalue = (TextView) mainView.findViewById(R.id.tv_date_value);
		tvcalvalue = (TextView) mainView.findViewById(R.id.tv_cal_value);
		tvdistancevalue = (TextView) mainView.findViewById(R.id.tv_distance_value);

		addView(mainView);

	}

	private void setData(RunSportData data) {
			// Run time is unboxed as a long. The same helper formats the pace below, which is
			// passed as a truncated int.
			tvtimevalue.setText(StringUtils.transfer2Time(data.getRunTime().longValue()));
		//均速
		tvspeedvalue.setText(StringUtils.transfer2Time(data.getSpeed().intValue()) + " min/km");
		//卡路里
		tvcalvalue.setText(data.getCal() + " cal");
		tvdatevalue.setText(String.valueOf(data.getRunCeated()));
		tvdistancevalue.setText(String.valueOf(data.getDistance()));

	}

	@Override
	public void populate(Entry data) {
		if (data != null) {
			// Any Entry that is not a RunSportData throws ClassCastException here.
			mData = (RunSportData) data;
			setData(mData);
			this.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (mSelectionListener != null) {
			Intent shareIntent = new Intent();
			shareIntent.setAction("renyuxian.action.coupon.select");
			// This replaces any intent the record held before, so the listener sees the action set
			// on this tap.
			this.mData.setIntent(shareIntent);
			mSelectionListener.onSelectionChanged(this.mData, true);
		}
	}

	@Override
	public void setXSelected(boolean selected) {
	}

	@Override
	public void setSelectable(boolean selectable) {

	}

	@Override
	public void setSelectionListener(SelectionListener<Entry> listener) {
		mSelectionListener = listener;
	}

}
