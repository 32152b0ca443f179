/*
 * Shows one selectable time label in a list of check-in times. populate casts the entry to
 * DakaSignTime and colours the label by whether it is the selected time. It then installs a click
 * listener that tags the entry with a select-time action and reports it to the SelectionListener.
 */
package com.sylalin.app.widget.daka;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.daka.DakaSignTime;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

public class ItemSignRecordSelectTime extends RelativeLayout implements
		Populatable<Entry>, Selectable<Entry> {

	private TextView mTvTime;

	private DakaSignTime mData;

	private SelectionListener<Entry> mListener;

	public ItemSignRecordSelectTime(Context context) {
		this(context, null);
	}

	public ItemSignRecordSelectTime(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		View convertView = null;
		convertView = LayoutInflater.from(getContext()).inflate(
				R.layout.item_sign_record_select_time, null);
		mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
		addView(convertView);
	}

	private void setData(DakaSignTime entry) {
		// The strings are compared with equals, so the label gets the main colour only when its
		// formatted time exactly matches the selected one; every other time gets the plain select
		// colour. Both branches show the formatted time as text.
		if (entry.getFormatTime().equals(entry.getSelectTime())) {
			mTvTime.setTextColor(getResources().getColor(
					R.color.utan_renyuxian_main));
			mTvTime.setText(entry.getFormatTime());
		} else {
			mTvTime.setTextColor(getResources().getColor(
					R.color.sign_select_time));
			mTvTime.setText(entry.getFormatTime());
		}
	}

	@Override
	public void populate(Entry data) {
		if (data != null) {
			mData = (DakaSignTime) data;
			setData(mData);
			// Each populate replaces the previous listener. The listener reads mData at tap time,
			// so it reports the entry most recently bound.
			mTvTime.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With no SelectionListener set, a tap neither attaches the intent nor
					// notifies anyone.
					if (mListener != null) {
						Intent intent = new Intent();
						intent.setAction("renyuxian.intent.action.sign.select.time");				
						mData.setIntent(intent);
						mListener.onSelectionChanged(mData, true);
					}
					
				}
			});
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
