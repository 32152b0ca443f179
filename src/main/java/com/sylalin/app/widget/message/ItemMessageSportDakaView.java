/*
 * Renders a chat row summarising a sport check-in carried in a Message's SportDakaData. populate
 * stores the message, and setData fills the name, sport, duration and calories, showing an extra
 * marker when more than one sport is recorded. Clicks and long clicks on the whole row tag the
 * stored message with an Intent action and pass it to the SelectionListener. A long click is
 * forwarded only when the sender and the current user, read from PsPushUserData, pass the
 * user-type and identity checks.
 */
package com.sylalin.app.widget.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.sport.SportDakaData;
import com.sylalin.app.model.Intent;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import database.Message;

import utan.renyuxian.R;

public class ItemMessageSportDakaView extends RelativeLayout implements
		Populatable<Entry>, View.OnLongClickListener, Selectable<Entry>, View.OnClickListener {

	private SelectionListener<Entry> mListener;
	private TextView mTvSportTime;
	/**
	 * Set by populate and read by both click handlers.
	 */
	private Message mData;
	private TextView mTvRealName;
	private TextView mTvSportCalore;
	private TextView mTvSportName;
	private TextView mTvSportMore;

	public ItemMessageSportDakaView(Context context) {
		this(context, null);
	}

	public ItemMessageSportDakaView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ItemMessageSportDakaView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView() {
		View convertView = LayoutInflater.from(getContext()).inflate(
				R.layout.item_message_sport_daka, null);
		mTvRealName = (TextView) convertView.findViewById(R.id.tvRealName);
		mTvSportTime = (TextView) convertView.findViewById(R.id.tvSportTime);
		mTvSportCalore = (TextView) convertView.findViewById(R.id.tvSportCalore);
		mTvSportMore = (TextView) convertView.findViewById(R.id.tvSportMore);
		mTvSportName = (TextView) convertView.findViewById(R.id.tvSportName);
		this.addView(convertView);
		setOnClickListener(this);
		// Both listeners are on the row itself, so a press anywhere in it reaches onClick and
		// onLongClick.
		setOnLongClickListener(this);
	}

	
	@Override
	public void populate(Entry data) {
		
		if (data != null) {
			mData = (Message)data;
			setData((Message)data);
		}
		
	}

	private void setData(Message msg) {
		SportDakaData sportDakaData = msg.getSportDakaData();
		// Without SportDakaData nothing is updated, so the row keeps the text of the message it
		// showed before.
		if (sportDakaData != null) {
			// The name is empty with no user, otherwise the remark name unless it is empty, then
			// the real name.
			mTvRealName.setText(msg.getUser() == null ? ""
					: TextUtils.isEmpty(msg.getUser()
							.getRemarkName()) ? msg.getUser()
							.getRealName()
							: msg.getUser()
									.getRemarkName());
			mTvSportName.setText(sportDakaData.getName());
			// Time and calories are concatenated as returned with fixed unit suffixes, with no
			// rounding or formatting.
			mTvSportTime.setText(sportDakaData.getSportTime() + "分钟");
			mTvSportCalore.setText(sportDakaData.getCaloric() + "卡");
			// A count of 2 or more shows the marker. 0 or 1 makes it INVISIBLE, which keeps its
			// space in the layout instead of collapsing it.
			if (sportDakaData.getSportCount() > 1) {
				mTvSportMore.setVisibility(View.VISIBLE);
			} else {
				mTvSportMore.setVisibility(View.INVISIBLE);
			}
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

	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent();
		// The listener is registered only on the row, so v is normally this view and the default
		// action is sent. The rl_from_machine case applies only when a view with that id is passed
		// in.
		switch(v.getId()){
		case R.id.rl_from_machine:
			intent.setAction("renyuxian.intent.action.message_run_machine_tip_click");
			break;
		default:
			intent.setAction("com.sylalin.app.intent.action.click.sportdaka");
			break;
		}
		
		if (mListener != null) {
			mData.setIntent(intent);
			mListener.onSelectionChanged(mData, true);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		Intent intent = new Intent();
		intent.setAction("renyuxian.intent.action.message.sport_onlong_click");
		
		// Forwarded only when the sender has user type 0, the current user's type is not 0, and
		// their ids differ, so a message from the current user is never forwarded.
		if (mListener != null && mData.getUser() != null
				 && mData.getUser().getUserType() == 0
				 && PsPushUserData.getUser().getUserType() != 0
				 && !mData.getUser().getUserId().equals(PsPushUserData.getUser().getUserId())) {
			mData.setIntent(intent);
			mListener.onSelectionChanged(mData, true);
		}
		// Returning false leaves the long press unconsumed, so the framework may also deliver a
		// click when the press ends.
		return false;
	}

}
