/*
 * Outgoing chat bubble built on ItemMessageMainView. initView inflates its own layout, hands the
 * inflated view to the parent through setView and adds it as a child. populate runs the Message
 * through the parent's setData, then sets the send-state widgets from the message status. Click,
 * long-click and selection handling are inherited from the parent class.
 */
package com.sylalin.app.widget.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.XButton;
import com.sylalin.app.widget.doubleClick.OnDoubleClickListener;

import database.Message;

import utan.renyuxian.R;

public class ItemMessageRightView extends ItemMessageMainView implements Populatable<Entry>, View.OnLongClickListener, Selectable<Entry>,
View.OnClickListener, OnDoubleClickListener {

	private XButton mBtnSendFail;
	private TextView mTvPostContent;
	private TextView mTvPostToUser;
	private ProgressBar mPbSending;
	private TextView mUserName;
	
	public ItemMessageRightView(Context context) {
		this(context, null);
	}
	
	public ItemMessageRightView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ItemMessageRightView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_message_right_view, null);
		mUserName = (TextView) convertView.findViewById(R.id.tv_name);
		mTvPostContent = (TextView) convertView.findViewById(R.id.tv_post_content);
		mTvPostToUser = (TextView) convertView.findViewById(R.id.tv_post_to_user);
		mPbSending = (ProgressBar) convertView.findViewById(R.id.pb_sending);
		mBtnSendFail = (XButton) convertView.findViewById(R.id.btn_send_fail);
		// The failure button's clicks go to the onClick inherited from ItemMessageMainView.
		mBtnSendFail.setOnClickListener(this);
		
		// The inflated view reaches the parent through setView before it becomes this view's
		// child.
		setView(convertView);
		this.addView(convertView);
	}
	
	private void setRightData(Message msg) {

		// The parent fills the shared bubble content first; only the status widgets are handled
		// here.
		setData(msg);
		
		// Status -1 shows only the failure button and 1 shows only the progress bar. Status 0, or
		// any other value, hides both. Every branch sets both views, so a recycled row never keeps
		// an earlier message's state.
		switch (msg.getMsgStatus()) {
		case -1:
			mPbSending.setVisibility(View.GONE);
			mBtnSendFail.setVisibility(View.VISIBLE);
			break;
		case 0:
			mPbSending.setVisibility(View.GONE);
			mBtnSendFail.setVisibility(View.GONE);
			break;
		case 1:
			mPbSending.setVisibility(View.VISIBLE);
			mBtnSendFail.setVisibility(View.GONE);
			break;
		default:
			mPbSending.setVisibility(View.GONE);
			mBtnSendFail.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void populate(Entry data) {
		if (data != null) {
			setRightData((Message)data);
		}
	}


	
	
}
