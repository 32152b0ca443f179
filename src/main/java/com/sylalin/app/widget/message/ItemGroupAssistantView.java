package com.sylalin.app.widget.message;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.utils.MessageUtils;
import com.sylalin.app.utils.StringUtils;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.db.repository.function.GroupFunctionRepository;
import com.sylalin.db.repository.function.MessageFunctionRepository;

import database.Groups;
import database.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import utan.renyuxian.R;

/**
 * 类说明:小助手
 * 
 */
public class ItemGroupAssistantView extends LinearLayout implements Populatable<Entry>,Selectable<Entry>,View.OnClickListener,View.OnLongClickListener{
	private Context mContext;
	private RelativeLayout mTopLayout;
	private SimpleDraweeView mGroupAssistantView;
	private LinearLayout mUnreadLayout;
	private TextView mUnreadNumber;
	private TextView mGroupAssistantName;
	private TextView mGroupAssistantLatestContent;
	private TextView mGroupAssistantLatestTime;
	private Groups mData;
	private SelectionListener<Entry> mListener;

	public ItemGroupAssistantView(Context context) {
		this(context, null);
		// Redundant with the two-argument constructor, which already stores the context.
		this.mContext = context;
	}

	public ItemGroupAssistantView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	private void initView() {
		View convertView = LayoutInflater.from(getContext()).inflate(
				R.layout.item_group_assistant_list, null);
		mTopLayout = (RelativeLayout) convertView.findViewById(R.id.top_layout);
		mGroupAssistantView = (SimpleDraweeView) convertView.findViewById(R.id.group_assistant_image);
		mUnreadLayout = (LinearLayout) convertView.findViewById(R.id.chat_room_notice_num_layout);
		mUnreadNumber = (TextView) convertView.findViewById(R.id.chat_room_notice_num_textview);
		mGroupAssistantName = (TextView) convertView.findViewById(R.id.group_assistant_name);
		mGroupAssistantLatestContent = (TextView) convertView.findViewById(R.id.group_assistant_latest_content);
		mGroupAssistantLatestTime = (TextView) convertView.findViewById(R.id.group_assistant_latest_time);
		
		addView(convertView);
	}

	@Override
	public void populate(Entry data) {
		if (data != null) {
			mData = (Groups) data;
			setData(mData);
			setOnClickListener(this);
			setOnLongClickListener(this);
		}
	}

	
	private void setData(Groups data) {		
		// Unread totals over 99 display as "99+"; zero hides the badge.
		int unreadNumber=SylalinApplication.getInstance().getTotalFolderUnreadNumber();
		if(unreadNumber!=0){
			mUnreadLayout.setVisibility(View.VISIBLE);
			if(unreadNumber>99){
				mUnreadNumber.setText("99+");
			}else {
				mUnreadNumber.setText(String.valueOf(unreadNumber));
			}	
		}else {
			mUnreadLayout.setVisibility(View.GONE);
		}
		
		
		// The title includes the folder's group count only when it is non-zero.
		int number=SylalinApplication.getInstance().getTotalFolderGroupsNumber();
		if(number!=0){
			mGroupAssistantName.setText(getResources().getString(R.string.group_assistant_name_with_class_number, number));
		}else {
			mGroupAssistantName.setText(getResources().getString(R.string.group_assistant_name));
		}
		
		mGroupAssistantView.setImageURI(getResourceUri(R.drawable.group_assistant_logo));
		mGroupAssistantLatestContent.setText(StringUtils.changeIsAtMeColor(getLastContent(data)));
		// getCreateTime() is in seconds; multiplying by 1000L gives milliseconds for Date, e.g.
		// 1,000,000 becomes 1,000,000,000.
		String latestTime = transferLongToDate("yyyy-MM-dd HH:mm:ss", data
				.getCreateTime() * 1000L);

		// 设置最近消息发送的时间
		String mTimeStr = DateUtils.getSpanTime(latestTime);
		mGroupAssistantLatestTime.setText(mTimeStr);
	}
	
	private String transferLongToDate(String dateFormat, Long millSec) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		Date date = new Date(millSec);
		return sdf.format(date);
	}
	
	private String getLastContent(Groups data){
		String lastContent = "";
		// A silenced group shows only the silence notice, without the @-me marker or last message.
		if(data.getGroupSilence()==1){
			lastContent =SylalinApplication.getApplication().getResources().getString(R.string.group_silence);
		}else{
			boolean isAtMe=false;
			List<Groups> folderGroups=GroupFunctionRepository.getAllFolderGroups();
			// The @-me marker shows if any folder group has an unread mention, not only this one.
			for(Groups groups:folderGroups){
				if(groups.getIsAtMe()){
					isAtMe=true;
				}
			}
			
			if (isAtMe) {
				lastContent += getResources()
						.getString(R.string.at_me_string);
			}

			Message msg;
			// When no message object is attached, it is looked up by ID and may still be null.
			if (data.getLastMsg() == null) {
				msg = MessageFunctionRepository.getMessageByMsgId(data
						.getLastMsgId());
			} else {
				msg = data.getLastMsg();
			}

			// With no name, message or sender, only the @-me marker (or nothing) is shown.
			if (TextUtils.isEmpty(data.getName()) || msg == null
					|| msg.getUser() == null) {
				lastContent = lastContent + "";
			} else {
				lastContent = lastContent + data.getName() + ":"
						+ MessageUtils.getMsgListContent(msg);
			}
		}
		return lastContent;
	}

	public Uri getResourceUri(int resid) {
		return Uri.parse("res://"
				+ SylalinApplication.getInstance().getPackageName() + "/"
				+ resid);
	}

	@Override
	public void setSelectable(boolean selectable) {
		
	}

	@Override
	public void setXSelected(boolean selected) {
		
	}

	@Override
	public void setSelectionListener(SelectionListener<Entry> mListener) {
		this.mListener = mListener;
	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			Intent intent = new Intent(
					"renyuxian.intent.action.group.assistant.default");
			mData.setIntent(intent);
			mListener.onSelectionChanged(mData, true);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (mListener != null) {
			Intent intent = new Intent(
					"renyuxian.intent.action.system..message.detail.onlongclick");
			mData.setIntent(intent);
			mListener.onSelectionChanged(mData, true);
		}
		// Returning false lets the normal click also fire after the long press.
		return false;
	}
}
