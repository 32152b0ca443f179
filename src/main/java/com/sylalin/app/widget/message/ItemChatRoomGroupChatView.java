/*
 * A list row that summarises group chat messages with a fixed icon placeholder, the last message
 * text and a relative time. populate casts the Entry to Groups, fills the views and only then
 * makes the row clickable. A click tags the group with an Intent carrying the group detail action
 * and reports it as selected to the SelectionListener. The selectable and selected setters do
 * nothing.
 */
package com.sylalin.app.widget.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import database.Groups;

import java.text.SimpleDateFormat;
import java.util.Date;

import utan.renyuxian.R;

public class ItemChatRoomGroupChatView extends LinearLayout implements Populatable<Entry>, Selectable<Entry>,View.OnClickListener{
	public Context mContext;
	SimpleDraweeView groupMsgIcon;
	TextView groupMsgLatestTime;
    TextView groupMsgLatestContent;
    private Groups mData;
    private SelectionListener<Entry> mListener;
	public ItemChatRoomGroupChatView(Context context) {
		this(context, null);
		mContext = context;
	}
	
	public ItemChatRoomGroupChatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}
	
	private void initView() {
        // 1. get convertView
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_chatroom_group_chat, null);

        // 2. get view
        groupMsgLatestContent = (TextView) convertView.findViewById(R.id.group_msg_latest_content);
        groupMsgLatestTime = (TextView) convertView.findViewById(R.id.group_msg_latest_time);
        groupMsgIcon = (SimpleDraweeView) convertView.findViewById(R.id.group_msg_image);
        addView(convertView);
    }
	
	 @Override
	 public void populate(Entry data) {
		 if (data != null) {
	            mData = (Groups) data;
	            setData(mData);
	            // Click handling is attached only after non-null data arrives, so onClick never
	            // sees a null mData, and an unpopulated row ignores taps.
	            setOnClickListener(this);
	        }
	 }
      
	 private void setData(Groups data){
		 groupMsgIcon.getHierarchy().setPlaceholderImage(R.drawable.icon_chatroom_group_message);
		 groupMsgLatestContent.setText(data.getLastMsgContent());
		 // The creation time is treated as seconds and multiplied by 1000 for Date. For example,
		 // 60 becomes 60000 ms, one minute after the epoch. That moment is formatted as
		 // "yyyy-MM-dd HH:mm:ss" in the device's default time zone and given to
		 // DateUtils.getSpanTime as text.
		 groupMsgLatestTime.setText(DateUtils.getSpanTime
				 (transferLongToDate("yyyy-MM-dd HH:mm:ss", data.getCreateTime()*1000)));
	 }
	 
	 /**
	  * A new SimpleDateFormat is built for each call, using the default locale and time zone.
	  */
	 private String transferLongToDate(String dateFormat, Long millSec) {
	        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
	        Date date = new Date(millSec);
	        return sdf.format(date);
	 }

	@Override
	public void setSelectable(boolean selectable) {

	}

	@Override
	public void setSelectionListener(SelectionListener<Entry> listener) {
		this.mListener = listener;
	}

	@Override
	public void setXSelected(boolean selected) {

	}

	@Override
	public void onClick(View v) {
		// With no listener set, the click has no effect.
		if(mListener!=null){
			Intent intent=new Intent("renyuxian.intent.action.chatroom.groupprivatechat.detail");
			mData.setIntent(intent);
			mListener.onSelectionChanged(mData, true);
		}
	}

}
