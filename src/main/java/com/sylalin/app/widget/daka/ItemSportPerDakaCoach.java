/*
 * A row for one sport record inside a coach's daily list. It shows the sport name, duration, start
 * time and calories of a DakaSportRecord, and hides its top layout unless the record's showUi flag
 * is set. That flag is flipped by ItemSportDakaCoach, so the row collapses or expands when it is
 * bound again. populate ignores entries of any other type.
 */
package com.sylalin.app.widget.daka;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.daka.DakaSportRecord;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

public class ItemSportPerDakaCoach extends LinearLayout implements Populatable<Entry>,View.OnClickListener,Selectable<Entry>{
	
	private TextView mSportName;
	private TextView mStartTime;
	private TextView mBurnCal;
	private TextView mKeepTime;
	private LinearLayout mTopLayout;
	private DakaSportRecord mData;
	
	
	public ItemSportPerDakaCoach(Context context){
		this(context,null);
	}
	
	public ItemSportPerDakaCoach(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView() {
		View view = View.inflate(getContext(), R.layout.item_coach_per_sport_daka_view, null);
		mTopLayout = (LinearLayout) view.findViewById(R.id.top_layout);
		mSportName = (TextView) view.findViewById(R.id.sport_name);
		mKeepTime = (TextView) view.findViewById(R.id.keep_time);
		mStartTime = (TextView) view.findViewById(R.id.start_time);
		mBurnCal = (TextView) view.findViewById(R.id.burn_cal);
		addView(view);
	}
	
	private void setData(){
		if(mData != null){
			mSportName.setText(mData.getName());
			mKeepTime.setText(mData.getSportTime());
			// An empty begin time is replaced with "0" in the record itself, so later binds see it
			// too, and the date shown is the epoch start.
			if(TextUtils.isEmpty(mData.getBeginTime())) {
				mData.setBeginTime("0");
			}
			// The begin time is held as epoch seconds in text form; multiplying by 1000 gives
			// milliseconds, so "1500000000" becomes 1500000000000. Non-numeric text makes
			// parseLong throw NumberFormatException.
			mStartTime.setText(DateUtils.transferLongToDate(Long.parseLong(mData.getBeginTime()) * 1000L));
			mBurnCal.setText(mData.getCaloric());
			// GONE, unlike INVISIBLE, removes the layout's space, so hidden content takes up no
			// room in the row.
			if(mData.isShowUi()){
				mTopLayout.setVisibility(View.VISIBLE);
			}else{
				mTopLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void populate(Entry data) {
		if(data != null && data instanceof DakaSportRecord){
			mData = (DakaSportRecord)data;
			setData();
		}
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void setSelectable(boolean selectable) {
		
	}

	@Override
	public void setXSelected(boolean selected) {
		
	}

	@Override
	public void setSelectionListener(SelectionListener<Entry> mListener) {
		
	}
}
