/*
 * A list row that summarises topic system messages. It shows a fixed title, an unread badge, the
 * latest content and a relative time. populate casts the Entry to SystemMessage, fills the views,
 * and then registers click and long-click handling. A click tags the message with an Intent
 * carrying the system message detail action and reports it as selected. A long press does nothing
 * and is not consumed. The selectable and selected setters do nothing.
 */
package com.sylalin.app.widget.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import database.SystemMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

import utan.renyuxian.R;

public class ItemChatRoomSysMsgTopicView extends LinearLayout implements Populatable<Entry>, Selectable<Entry>, View.OnClickListener, View.OnLongClickListener {
    private Context mContext;
    private RelativeLayout mTopLayout;
    private SimpleDraweeView mSysMsgImageView;
    private TextView mSysMsgName;
    private TextView mSysMsgNoticeNum;
    private LinearLayout mSysMsgNoticeNumLayout;
    private TextView mSysMsgLatestTime;
    private TextView mSysMsgLatestContent;

    private SystemMessage mData;
    
    private SelectionListener<Entry> mListener;
    private static final int TOPIC=17;

    public ItemChatRoomSysMsgTopicView(Context context) {
        this(context, null);
        mContext = context;
    }

    public ItemChatRoomSysMsgTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        // 1. get convertView
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_chat_room_system_topic_msg_list, null);

        mTopLayout = (RelativeLayout) convertView.findViewById(R.id.rl_message_view);
        mSysMsgImageView = (SimpleDraweeView) convertView.findViewById(R.id.sys_msg_image);
        mSysMsgNoticeNum = (TextView) convertView.findViewById(R.id.sys_msg_notice_num_textview);
        mSysMsgNoticeNumLayout = (LinearLayout) convertView.findViewById(R.id.sys_msg_notice_num_layout);

        mSysMsgName = (TextView) convertView.findViewById(R.id.sys_msg_name);
        mSysMsgLatestContent = (TextView) convertView.findViewById(R.id.sys_msg_latest_content);
        mSysMsgLatestTime = (TextView) convertView.findViewById(R.id.sys_msg_latest_time);
        addView(convertView);
    }
	
	@Override
	public void populate(Entry data) {
		if (data != null) {
            mData = (SystemMessage) data;
            setData(mData);
            setOnClickListener(this);
            // Both listeners are registered only once data is set, so the handlers never run with
            // a null mData.
            setOnLongClickListener(this);
        }
	}
	
	private void setData(SystemMessage data) {
        boolean isRead=data.getIsRead();
		// A read message hides the whole badge layout; an unread one shows it. The count text
		// inside is not set here.
		if (isRead) {
        	mSysMsgNoticeNumLayout.setVisibility(View.GONE);
        } else {
        	mSysMsgNoticeNumLayout.setVisibility(View.VISIBLE);
        }
        // The title is the same fixed text for every message in this row type.
        mSysMsgName.setText("话题消息");
        data.getType().intValue();
        mSysMsgLatestContent.setText(data.getContent());
        // The creation time is treated as seconds. For example, 120 becomes 120000 ms, which is
        // formatted in the default time zone and handed to DateUtils.getSpanTime.
        mSysMsgLatestTime.setText(DateUtils.getSpanTime(transferLongToDate("yyyy-MM-dd HH:mm:ss", data.getCreateTime() * 1000)));
    }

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
		if(mListener!=null){
			// The detail screen is chosen by this action string; the message itself travels as the
			// selected Entry.
			Intent intent=new Intent("renyuxian.intent.action.chatroom.system.message.detail");
			mData.setIntent(intent);
			mListener.onSelectionChanged(mData, true);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if(mListener!=null){
		}
		// Returning false reports the long press as not consumed, so the framework may go on to
		// its own handling, such as a context menu.
		return false;
	}

}
