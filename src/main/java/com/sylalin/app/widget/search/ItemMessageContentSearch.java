/*
 * Shows one chat message as a search result: the sender's real name and avatar, the message text
 * as built by MessageUtils, and a relative time. populate casts the Entry to database.Message,
 * fills the views and only then registers the click handler. That order means a click always has
 * data to tag with the content-search intent before it is passed to the listener. The
 * selection-state methods do nothing.
 */
package com.sylalin.app.widget.search;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.utils.MessageUtils;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import database.Message;
import database.User;

import java.text.SimpleDateFormat;
import java.util.Date;

import utan.renyuxian.R;

public class ItemMessageContentSearch extends LinearLayout implements
		Populatable<Entry>, Selectable<Entry>, View.OnClickListener {
	private TextView mUserName;
	private TextView mMsgTime;
	private TextView mMsgContent;
	private SimpleDraweeView mUserAvatar;

	private Context mContext;
	private Message mData;

	private SelectionListener<Entry> mListener;

	public ItemMessageContentSearch(Context context) {
		this(context, null);
	}

	public ItemMessageContentSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	private void initView() {
		View convertView = LayoutInflater.from(getContext()).inflate(
				R.layout.item_message_list_content, null);
		mUserName = (TextView) convertView
				.findViewById(R.id.message_list_content_name);
		mMsgContent = (TextView) convertView
				.findViewById(R.id.message_list_content);
		mMsgTime = (TextView) convertView
				.findViewById(R.id.message_list_content_time);
		mUserAvatar = (SimpleDraweeView) convertView
				.findViewById(R.id.message_list_content_avatar);

		addView(convertView);
	}

	/**
	 * Builds a new SimpleDateFormat on each call, using the default locale and time zone, and
	 * formats the epoch milliseconds with it.
	 */
	private String transferLongToDate(String dateFormat, Long millSec) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		Date date = new Date(millSec);
		return sdf.format(date);
	}

	@Override
	public void populate(Entry data) {
		if (data != null) {
			// Any Entry that is not a Message throws ClassCastException; a null entry leaves the
			// row as it was.
			mData = (Message) data;
			setData(mData);
			setOnClickListener(this);
		}
	}

	private void setData(Message data) {
		mMsgContent.setText(MessageUtils.getMsgListContent(data));
		// getCreateTime is treated as seconds: it is multiplied by 1000 (60 becomes 60000 ms),
		// formatted as a date string, and that string is what DateUtils.getSpanTime receives.
		mMsgTime.setText(DateUtils.getSpanTime(transferLongToDate(
				"yyyy-MM-dd HH:mm:ss", Long.valueOf(data.getCreateTime() * 1000L))));
		// The sender's name and avatar come from the User attached to the message, with no
		// separate lookup.
		User user = data.getUser();
		mUserName.setText(user.getRealName());
		mUserAvatar.setImageURI(Uri.parse(user.getAvatar()));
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
		if (mListener != null) {
			// Sets the content-search action on the message so the listener can route the
			// selection.
			mData.setIntent(new Intent("renyuxian.intent.action.message.list.content.search.seleted"));
			mListener.onSelectionChanged(mData, true);
		}
	}

}
