/*
 * Shows run records in a RecyclerView, kept in a SortedList ordered by sportId from highest to
 * lowest. The SortedList callback forwards each insert, removal, move and change straight to the
 * adapter's notify methods, so addItemValue needs no separate refresh call. onBindViewHolder
 * formats the run time, speed, calories, date and distance of the record at a position into a
 * single shared row layout.
 */
package com.sylalin.app.widget.adapter;

import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylalin.app.utils.StringUtils;

import database.RunSportData;

import java.util.List;

import utan.renyuxian.R;

public class RunSportAdapter extends RecyclerView.Adapter {

	private SortedList<RunSportData> mDatas;

	public RunSportAdapter() {
		super();
		mDatas = new SortedList<RunSportData>(RunSportData.class, new SortedList.Callback<RunSportData>() {
			// Gives descending order: for ids 5 and 7, compare returns 1, so 7 is placed before 5;
			// equal ids return 0.
			@Override
			public int compare(RunSportData o1, RunSportData o2) {
				//按 sportId 降序排列
				return o1.getSportId() < o2.getSportId()?1:o1.getSportId() > o2.getSportId()?-1:0;
			}

			// Contents are judged by sportId alone, the same test as identity. Re-adding a record
			// whose sportId is already present therefore replaces the stored object but reports no
			// change.
			@Override
			public boolean areContentsTheSame(RunSportData oldItem, RunSportData newItem) {
				return oldItem.getSportId().longValue() == newItem.getSportId().longValue();
			}

			@Override
			public boolean areItemsTheSame(RunSportData item1, RunSportData item2) {
				return item1.getSportId().longValue() == item2.getSportId().longValue();
			}

			@Override
			public void onInserted(int position, int count) {
				notifyItemRangeInserted(position, count);
			}

			@Override
			public void onRemoved(int position, int count) {
				notifyItemRangeRemoved(position, count);
			}

			@Override
			public void onMoved(int fromPosition, int toPosition) {
				notifyItemMoved(fromPosition, toPosition);
			}

			@Override
			public void onChanged(int position, int count) {
				notifyItemRangeChanged(position, count);
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with a null parent drops the root params, so lp is set on the view explicitly.
		View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_runsport_list, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		convertView.setLayoutParams(lp);
		return new SportViewHolder(convertView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		SportViewHolder holder = (SportViewHolder) viewHolder;
		holder.position = position;
		RunSportData sportdata = mDatas.get(position);
		holder.tvtimevalue.setText(StringUtils.transfer2Time(sportdata.getRunTime()));
		// Speed goes through the same time formatter as run time, with a per-kilometre unit added.
		holder.tvspeedvalue.setText(StringUtils.transfer2Time(sportdata.getSpeed()) + " min/km");
		holder.tvcalvalue.setText(sportdata.getCal() + " cal");
		holder.tvdatevalue.setText(String.valueOf(sportdata.getRunCeated()));
		holder.tvdistancevalue.setText(String.valueOf(sportdata.getDistance()));

	}

	public void addItemValue(List<RunSportData> datas) {
		// Batching makes SortedList collect the adds and send merged range notifications once, at
		// endBatchedUpdates, instead of one per item.
		mDatas.beginBatchedUpdates();
		for (RunSportData sportData : datas) {
			mDatas.add(sportData);
		}
		mDatas.endBatchedUpdates();
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	/**
	 * Holds the row's text views; position records the last position bound to this holder.
	 */
	class SportViewHolder extends RecyclerView.ViewHolder {

		public int position;
		private TextView tvtimevalue;
		private TextView tvspeedvalue;
		private TextView tvdatevalue;
		private TextView tvcalvalue;
		private TextView tvdistancevalue;

		public SportViewHolder(View convertView) {
			super(convertView);
			tvtimevalue = (TextView) convertView.findViewById(R.id.tv_time_value);
			tvspeedvalue = (TextView) convertView.findViewById(R.id.tv_speed_value);
			tvdatevalue = (TextView) convertView.findViewById(R.id.tv_date_value);
			tvcalvalue = (TextView) convertView.findViewById(R.id.tv_cal_value);
			tvdistancevalue = (TextView) convertView.findViewById(R.id.tv_distance_value);
		}
	}
}
