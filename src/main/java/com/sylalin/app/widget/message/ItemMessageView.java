/*
 * Chat list row that holds every message layout at once and, for each Message, shows the matching
 * one. That is a divider for new-type messages, centred system text for one special sender, or a
 * typed row for message types 6, 8, 10 and 16. Any other message gets an outgoing or incoming
 * bubble chosen by getIsOwn. The row listens for selections from the left, right and three
 * check-in rows and relays them to its own listener; the report row is not given this listener
 * here. Taps on the row itself send an Intent with a fixed action, so setSelectionListener and
 * populate must both have run before one arrives.
 */
package com.sylalin.app.widget.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import database.Message;

import utan.renyuxian.R;

public class ItemMessageView extends LinearLayout implements Populatable<Entry>,
		Selectable<Entry>, SelectionListener<Entry> {

	private ItemMessageLeftView mRlLeft;
	private ItemMessageRightView mRlRight;
	private ItemMessageWeightDakaView mRlWeightDaka;
	private ItemMessageSportDakaView mRlSportDaka;
	private ItemMessageReportView mRlReportView;
	private ItemMessageStepDakaView mRlSetpDaka;
	private TextView mTvSystemInfo;
	private RelativeLayout mNewMessageView;
	private RelativeLayout mRlSystemInfo;
	private TextView mTvTime;
	private RelativeLayout mTimeLayout;
	private SelectionListener<Entry> mListener;
	/**
	 * Last populated message, read by the row click listener.
	 */
	private Message mData;
	
	public ItemMessageView(Context context) {
		this(context, null);
	}
	
	public ItemMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	private void initView() {
		// Every child row comes from this one layout, so each id lookup must match the class it is
		// cast to, or construction fails with a cast error.
		View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_chat_message, null);
		mTvTime = (TextView) convertView.findViewById(R.id.tv_created);
		mTvSystemInfo = (TextView) convertView.findViewById(R.id.tv_system_info);
		mRlLeft = (ItemMessageLeftView) convertView.findViewById(R.id.rl_left);
		mRlRight = (ItemMessageRightView) convertView.findViewById(R.id.rl_right);
		mNewMessageView = (RelativeLayout) convertView.findViewById(R.id.rl_unread);
		mTimeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_time);
		mRlSystemInfo = (RelativeLayout) convertView.findViewById(R.id.rl_system_info);
		mRlWeightDaka = (ItemMessageWeightDakaView) convertView.findViewById(R.id.rl_weight_daka);
		mRlSportDaka = (ItemMessageSportDakaView) convertView.findViewById(R.id.rl_sport_daka);
		mRlReportView = (ItemMessageReportView) convertView.findViewById(R.id.rl_new_report);
		mRlSetpDaka = (ItemMessageStepDakaView) convertView.findViewById(R.id.rl_step_daka);
		// mClickListener is already set because field initialisers run before this constructor
		// body calls initView. Child rows that handle their own clicks receive those taps first.
		setOnClickListener(mClickListener);
		
		// Child rows report to this view, which forwards to mListener through onSelectionChanged.
		mRlLeft.setSelectionListener(this);
		mRlRight.setSelectionListener(this);
		mRlSportDaka.setSelectionListener(this);
		mRlWeightDaka.setSelectionListener(this);
		mRlSetpDaka.setSelectionListener(this);
		
		this.addView(convertView);
	}
	
	private OnClickListener mClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setAction("renyuxian.intent.action.message.other.click");
			mData.setIntent(intent);
			mListener.onSelectionChanged(mData, true);
		}
	};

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
	public void populate(Entry data) {
		if (data != null) {
			mData = (Message)data;
			setData(mData);
		}
	}
	
	private void setData(Message data) {
		// The "new messages" divider shows the time and tip text and hides every child layout
		// and the unread marker from the row's earlier use.
		if (data.isNewType()) {
			mTimeLayout.setVisibility(View.VISIBLE);
			mRlSystemInfo.setVisibility(View.VISIBLE);
			mNewMessageView.setVisibility(View.GONE);
			mRlLeft.setVisibility(View.GONE);
			mRlRight.setVisibility(View.GONE);
			mRlWeightDaka.setVisibility(View.GONE);
			mRlSportDaka.setVisibility(View.GONE);
			mRlReportView.setVisibility(View.GONE);
			mRlSetpDaka.setVisibility(View.GONE);
			mTvTime.setText(data.getShowTime());
			mTvSystemInfo.setText(getResources().getString(R.string.message_new_type_tips));
		} else {
			// Messages from user id "10014" are shown as centred system text with no time and no
			// bubble; typed rows are hidden as well.
			if (data.getUser() != null && data.getUser().getUserId().equals("10014")) {
				mTimeLayout.setVisibility(View.GONE);
				mRlSystemInfo.setVisibility(View.VISIBLE);
				mRlLeft.setVisibility(View.GONE);
				mRlRight.setVisibility(View.GONE);
				mRlWeightDaka.setVisibility(View.GONE);
				mRlSportDaka.setVisibility(View.GONE);
				mRlReportView.setVisibility(View.GONE);
				mRlSetpDaka.setVisibility(View.GONE);
				mTvSystemInfo.setText(data.getContent());
			} else {
				// Header visibility follows the message's own flag. The time text is refreshed
				// only for a non-zero create time; with 0 the text stays as an earlier message
				// left it.
				if (data.getIsShowTime()) {
					mTimeLayout.setVisibility(View.VISIBLE);
				} else {
					mTimeLayout.setVisibility(View.GONE);
				}
				mRlSystemInfo.setVisibility(View.GONE);
				if (data.getCreateTime() != 0) {
					mTvTime.setText(data.getShowTime());
				}
				// isTop alone decides the unread marker in this branch; the special-sender branch
				// above leaves the marker as it was.
				if (data.isTop()) {
					mNewMessageView.setVisibility(View.VISIBLE);
				} else {
					mNewMessageView.setVisibility(View.GONE);
				}
				// All child rows are hidden first, so at most one is shown below, whatever this
				// recycled row displayed before.
				mRlLeft.setVisibility(View.GONE);
				mRlRight.setVisibility(View.GONE);
				mRlWeightDaka.setVisibility(View.GONE);
				mRlSportDaka.setVisibility(View.GONE);
				mRlReportView.setVisibility(View.GONE);
				mRlSetpDaka.setVisibility(View.GONE);
				// Type is checked before ownership, so a type-8 message from the current user
				// still shows the sport row, not the right bubble.
				if (data.getMsgType() == 6) {
					mRlWeightDaka.setVisibility(View.VISIBLE);
					mRlWeightDaka.populate(mData);
				} else if (data.getMsgType() == 8) {
					mRlSportDaka.setVisibility(View.VISIBLE);
					mRlSportDaka.populate(mData);
				} else if (data.getMsgType() == 10) {
					mRlReportView.setVisibility(View.VISIBLE);
					mRlReportView.populate(mData);
				} else if (data.getMsgType() == 16) {
					mRlSetpDaka.setVisibility(View.VISIBLE);
					mRlSetpDaka.populate(mData);
				} else {
					// Only untyped messages reach the bubbles: getIsOwn true gives the right view
					// and false the left.
					if (data.getIsOwn()) {
						mRlRight.setVisibility(View.VISIBLE);
						mRlRight.populate(mData);
					} else {
						mRlLeft.setVisibility(View.VISIBLE);
						mRlLeft.populate(mData);
					}
				}
			}
		}
	}
	
	/**
	 * Chooses by ownership alone, as setData does for untyped messages. For a typed message it
	 * therefore returns a bubble that setData has hidden.
	 */
	public ItemMessageMainView getMainView(Message message) {
		return message.getIsOwn() ? mRlRight : mRlLeft;
	}

	@Override
	public void onSelectionChanged(Entry item, boolean selected) {
		if (mListener != null) {
			mListener.onSelectionChanged(item, true);
		}
	}
}
