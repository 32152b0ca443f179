package com.sylalin.app.widget.message;

import android.content.Context;
import android.net.Uri;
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

/**
 * Row for system messages, with an unread count badge and an image chosen by message type.
 */
public class ItemChatRoomSysMsgView extends LinearLayout implements Populatable<Entry>, Selectable<Entry>, View.OnClickListener, View.OnLongClickListener {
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
    /**
     * Type codes from SystemMessage.getType(); codes not listed here leave the image view
     * untouched.
     */
    private static final int POSTAGE=2;//邮费
    private static final int ORDER=3;//订单
    private static final int ACTIVE=4;//活动
    private static final int PRODUCT=5;//商品

    public ItemChatRoomSysMsgView(Context context) {
        this(context, null);
        mContext = context;
    }

    public ItemChatRoomSysMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        // 1. get convertView
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_chat_room_system_msg_list, null);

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
		// The instanceof check already rejects null, so non-SystemMessage entries leave the row
		// unchanged.
		if (data != null && data instanceof SystemMessage) {
            mData = (SystemMessage) data;
            setData(mData);
            setOnClickListener(this);
            setOnLongClickListener(this);
        }
	}
	
	private void setData(SystemMessage data) {
        int num=data.getMsgNum();
        // A count of 0 or below hides the badge; otherwise the exact number is shown.
        if (num > 0) {
        	 mSysMsgNoticeNumLayout.setVisibility(View.VISIBLE);
        	 mSysMsgNoticeNum.setText(String.valueOf(num));
        } else {
        	mSysMsgNoticeNumLayout.setVisibility(View.GONE);
        }
        mSysMsgName.setText(R.string.system_message_title);
        int type=data.getType();
        switch (type) {
		// Uri.parse throws on a null picUrl, so product, activity and postage messages need a URL.
		case PRODUCT:
			mSysMsgImageView.setVisibility(View.VISIBLE);
			mSysMsgImageView.setImageURI(Uri.parse(data.getPicUrl()));
			break;
		case ACTIVE:
			mSysMsgImageView.setVisibility(View.VISIBLE);
			mSysMsgImageView.setImageURI(Uri.parse(data.getPicUrl()));
			break;
		case POSTAGE:
			mSysMsgImageView.setImageURI(Uri.parse(data.getPicUrl()));
			break;
		case ORDER:
			// Order messages show only a placeholder drawable and load no URL.
			mSysMsgImageView.getHierarchy().setPlaceholderImage(R.drawable.icon_system_msg_postage);
			break;
		default:
			break;
		}
        mSysMsgLatestContent.setText(data.getContent());
        // createTime is in seconds; e.g. 1400000000 becomes 1400000000000 ms before formatting.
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
			Intent intent=new Intent("renyuxian.intent.action.chatroom.system.message.detail");
			mData.setIntent(intent);
			mListener.onSelectionChanged(mData, true);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// The return value is false regardless of the listener, so a long press also reaches the
		// parent.
		if(mListener!=null){
		}
		return false;
	}

}
