/*
 * Renders a chat row summarising a recorded run from a Message's MapData. setData stores the
 * message, shows the sender name, formats calories, distance, pace and duration, and picks a
 * source icon and label by the data's type. Clicks on the rl_from_machine area and long clicks on
 * the whole row tag the stored message with an Intent action. That message then goes to the
 * SelectionListener from setSelectionListener. A long click is forwarded only for senders whose
 * user type is not 0.
 */
package com.sylalin.app.widget.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.map.MapData;
import com.sylalin.app.model.Intent;
import com.sylalin.app.utils.StringUtils;
import com.sylalin.app.utils.system.DataUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import database.Message;

import utan.renyuxian.R;

public class ItemMessageStepDakaView extends RelativeLayout implements Populatable<Entry>, View.OnLongClickListener, Selectable<Entry>,
View.OnClickListener {

	private SelectionListener<Entry> mListener;
	private TextView tvRealName;
	private TextView tvtimevalue;
	private TextView tvspeedvalue;
	private TextView tvdistancevalue;
	private TextView tvcalorevalue;
	private LinearLayout rllayout;
	private Message mData;
	private LinearLayout mFromZhiqiMachine;
	private TextView mShareText;
	private ImageView mShareIcon;

	public ItemMessageStepDakaView(Context context) {
		this(context, null);
	}

	public ItemMessageStepDakaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView() {
		View convertView = LayoutInflater.from(getContext()).inflate(
				R.layout.item_message_step_view, null);
		
		tvRealName = (TextView) convertView.findViewById(R.id.tvRealName);
		rllayout = (LinearLayout) convertView.findViewById(R.id.rl_layout);
		tvtimevalue = (TextView) convertView.findViewById(R.id.tv_time_value);
		tvspeedvalue = (TextView) convertView.findViewById(R.id.tv_speed_value);
		tvdistancevalue = (TextView) convertView.findViewById(R.id.tv_distance_value);
		tvcalorevalue = (TextView) convertView.findViewById(R.id.tv_calore_value);
		
		mFromZhiqiMachine = (LinearLayout) convertView.findViewById(R.id.rl_from_machine);
		mShareIcon = (ImageView) convertView.findViewById(R.id.share_icon);
		mShareText = (TextView) convertView.findViewById(R.id.tv_from_machine);
		// Only the source area gets a click listener; the row itself listens only for long clicks.
		mFromZhiqiMachine.setOnClickListener(this);
		
		
		this.addView(convertView);
		setOnLongClickListener(this);
	}


	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent();
		// Only rl_from_machine sets an action, so a call with any other view forwards an Intent
		// whose action this method left unset.
		switch(v.getId()){
		case R.id.rl_from_machine:
			intent.setAction("renyuxian.intent.action.message_run_machine_tip_click");
			break;
		}
		
		// Nothing is forwarded before populate has stored a message or while no listener is set.
		if (mListener != null && mData != null) {
			mData.setIntent(intent);
			mListener.onSelectionChanged(mData, true);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		Intent intent = new Intent();
		intent.setAction("renyuxian.intent.action.message.sport_onlong_click");
		
		// Unlike the sport row, this requires a sender type other than 0 and does not consult the
		// current user at all.
		if (mListener != null && mData.getUser() != null
				 && mData.getUser().getUserType() != 0) {
			mData.setIntent(intent);
			mListener.onSelectionChanged(mData, true);
		}
		// false leaves the long press unconsumed, so a click can still follow.
		return false;
	}

	@Override
	public void populate(Entry data) {
		if (data != null) {
			setData((Message)data);
		}
		
	}
	
	private void setData(Message msg) {
		mData = msg;
		// Same name rule as the other rows: the remark name if non-empty, else the real name, and
		// empty with no user.
		tvRealName.setText(msg.getUser() == null ? ""
				: TextUtils.isEmpty(msg.getUser()
						.getRemarkName()) ? msg.getUser()
						.getRealName()
						: msg.getUser()
								.getRemarkName());
		
		MapData mapData = msg.getMapData();
		// Without MapData the four figures keep the previous message's values, while the source
		// block below still resets to the outdoor icon and text.
		if (mapData != null) {
			// Calories use one decimal place and distance two through DataUtils.parseFormat. Pace
			// and duration go through two different StringUtils helpers, transferToTime and
			// transfer2Time.
			tvcalorevalue.setText(DataUtils.parseFormat(mapData.getCalories(), 1) + " cal");
			tvdistancevalue.setText(DataUtils.parseFormat(mapData.getDistance(), 2) + " km");
			tvspeedvalue.setText(StringUtils.transferToTime(mapData.getSpeed()) + " min/km");
			tvtimevalue.setText(StringUtils.transfer2Time(mapData.getSecond()));
		}
		
		// Type 2 selects the machine icon and text; any other type, or missing MapData, selects
		// the outdoor ones.
		if (mapData != null && mapData.getType() == 2) {
			mShareIcon.setImageResource(R.drawable.icon_share_running_machine);
			mShareText.setText(R.string.msg_from_zhiqi_txt);
		} else {
			mShareIcon.setImageResource(R.drawable.icon_share_running);
			mShareText.setText(R.string.msg_from_outdoor_txt);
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
		this.mListener = listener;
	}
	
}
