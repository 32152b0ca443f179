/*
 * Renders the highlighted first run record of a sport list and lets the user share it. The
 * constructor inflates the cell, dims its background and hooks the share icon to onClick. populate
 * casts the entry to RunSportData, keeps it in mData and writes time, pace, calories, date and
 * distance into the text views. Tapping the share icon attaches an Intent carrying the share
 * action to that stored record and hands the record to the selection listener, so populate must
 * have run before the first tap.
 */
package com.sylalin.app.widget.sport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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

public class ItemRunFirstSport extends RelativeLayout implements Populatable<Entry>,
		android.view.View.OnClickListener, Selectable<Entry> {
	private RunSportData mData;
	private TextView tvtimevalue, tvspeedvalue, tvcalvalue, tvdatevalue, tvdistancevalue;
	private View mLlfirstCell;
	private ImageView mShareView;
	private SelectionListener<Entry> mSelectionListener;

	public ItemRunFirstSport(Context context) {
		this(context, null);
	}

	public ItemRunFirstSport(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {

		LayoutInflater inflater = LayoutInflater.from(getContext());
		View mainView = inflater.inflate(R.layout.item_frist_run, null);
		mLlfirstCell = mainView.findViewById(R.id.frist_value_bg);
		tvtimevalue = (TextView) mainView.findViewById(R.id.tv_time_value);
		tvspeedvalue = (TextView) mainView.findViewById(R.id.tv_speed_value);
		tvdatevalue = (TextView) mainView.findViewById(R.id.tv_date_value);
		tvcalvalue = (TextView) mainView.findViewById(R.id.tv_cal_value);
		tvdistancevalue = (TextView) mainView.findViewById(R.id.tv_distance_value);

		mShareView = (ImageView) mainView.findViewById(R.id.iv_Share_Img);
		mShareView.setOnClickListener(this);

		// Alpha is on a 0 to 255 scale, so 50 leaves the cell background about a fifth opaque.
		mLlfirstCell.getBackground().setAlpha(50);
		addView(mainView);

	}

	private void setData(RunSportData data) {
		tvtimevalue.setText(StringUtils.transfer2Time(data.getRunTime().longValue()));
		// Speed is truncated to an int before formatting, so any fraction is dropped before the "
		// min/km" suffix is added.
		tvspeedvalue.setText(StringUtils.transfer2Time(data.getSpeed().intValue()) + " min/km");
		tvcalvalue.setText(data.getCal() + " cal");
		tvdatevalue.setText(String.valueOf(data.getRunCeated()));
		tvdistancevalue.setText(String.valueOf(data.getDistance()));

	}

	@Override
	public void populate(Entry data) {
		if (data != null) {
			// This cast has no type check, so any Entry that is not a RunSportData throws
			// ClassCastException.
			mData = (RunSportData) data;
			setData(mData);
		}
	}

	// 分享以及去点击事件
	@Override
	public void onClick(View v) {
		if (mSelectionListener != null) {
			// 执行跳转到分享页面
			Intent shareIntent = new Intent();
			// This is the app's own model Intent, not Android's. Each tap replaces the record's
			// previous intent with one holding only this action.
			shareIntent.setAction("renyuxian.intent.action.message.daka.share");
			mData.setIntent(shareIntent);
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
