package com.sylalin.app.widget.message;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.StringUtils;
import com.sylalin.app.utils.image.ImageResUtils;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.widget.CustomChatRoomThumber;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.db.repository.function.WeightFunctionRepository;
import com.ixnefen.app.sdk.utancommon.log.L;

import database.Groups;

import java.text.SimpleDateFormat;
import java.util.Date;

import utan.renyuxian.R;

/**
 * List row for one chat group; populate() expects a Groups entry, and clicks report back through
 * the SelectionListener with an intent action set on that entry.
 */
public class ItemChatRoomView extends LinearLayout implements Populatable<Entry>, Selectable<Entry>, View.OnClickListener, View.OnLongClickListener
{
	private CustomChatRoomThumber mRoomThumber;
	private TextView mChatRoomName;
	private TextView mChatRoomNoticeNum;
	private TextView mChatRoomLatestContent;
	private TextView mChatRoomLatestTime;
	private LinearLayout mChatRoomNoticeNumLayout;
	private RelativeLayout mChatThumerLayout;
	private SimpleDraweeView mRoomIcons;
	private RelativeLayout mClassTopLayout;
	private RelativeLayout mClassButtomLayout;
	private LinearLayout mTipWeightDakaLayout;
	private RelativeLayout mCloseWeightDakaLayout;
	private TextView mClassStatus;

	private SelectionListener<Entry> mListener;

	private Context mContext;
	private Groups mData;
	private ImageView mClassNotDisturb;
	private ImageView mGraduateFalg;

	public ItemChatRoomView(Context context)
	{
		this(context, null);
		// Redundant with the two-argument constructor, which already stores the context before
		// initView() runs.
		this.mContext = context;
	}

	public ItemChatRoomView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	private void initView()
	{
		// Inflated with a null parent, so the layout params of the root in the XML are dropped and
		// this LinearLayout's defaults apply.
		View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_chat_list, null);
		mClassNotDisturb = (ImageView) convertView.findViewById(R.id.groupNotDisturb);
		mGraduateFalg = (ImageView) convertView.findViewById(R.id.graduate_falg);
		mRoomIcons = (SimpleDraweeView) convertView.findViewById(R.id.icon_chat_room);
		mChatThumerLayout = (RelativeLayout) convertView.findViewById(R.id.chat_room_thumber_rl);
		mChatRoomNoticeNum = (TextView) convertView.findViewById(R.id.chat_room_notice_num_textview);
		mChatRoomName = (TextView) convertView.findViewById(R.id.chat_room_name);
		mChatRoomLatestContent = (TextView) convertView.findViewById(R.id.chat_room_latest_content);
		mChatRoomLatestTime = (TextView) convertView.findViewById(R.id.chat_room_latest_time);
		mChatRoomNoticeNumLayout = (LinearLayout) convertView.findViewById(R.id.chat_room_notice_num_layout);
		mClassTopLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item_chat_top);
		mClassButtomLayout = (RelativeLayout) convertView.findViewById(R.id.rl_tip_weight_daka);
		mTipWeightDakaLayout = (LinearLayout) convertView.findViewById(R.id.ll_tip_weight_daka);
		mCloseWeightDakaLayout = (RelativeLayout) convertView.findViewById(R.id.rl_close_weightdaka);
		mClassStatus = (TextView) convertView.findViewById(R.id.tv_class_status);
		// The thumbnail view is built in code and added to the white container, not taken from the
		// layout.
		mRoomThumber = new CustomChatRoomThumber(getContext());
		mChatThumerLayout.setBackgroundColor(Color.WHITE);
		mChatThumerLayout.addView(mRoomThumber);
		addView(convertView);
	}

	@Override
	public void populate(Entry data)
	{
		if (data != null)
		{
			// Any Entry that is not a Groups throws ClassCastException here; null is ignored and
			// leaves the previous row contents in place.
			mData = (Groups) data;
			setData(mData);
			// Listeners are attached on every populate so a recycled row reports the entry it now
			// shows, since mData is replaced above.
			mClassTopLayout.setOnClickListener(this);
			mTipWeightDakaLayout.setOnClickListener(this);
			mCloseWeightDakaLayout.setOnClickListener(this);
			mClassTopLayout.setOnLongClickListener(this);
		}
	}

	private void setData(Groups data)
	{
		mChatRoomName.setText(data.getName());
		// The weigh-in tip needs all four conditions: the group asks for it, user type 0, the user
		// has a class, and no weight recorded today.
		if (data.isShowWeightDakaTip() && PsPushUserData.getUser().getUserType() == 0
				&& PsPushUserData.getUser().isHaveClass() && !WeightFunctionRepository.isHaveWeightToday())
			mClassButtomLayout.setVisibility(View.VISIBLE);
		else
			mClassButtomLayout.setVisibility(View.GONE);

		// Group silence takes precedence over the per-user mute, so only one icon is ever shown.
		if (data.getGroupSilence() == 1)
		{
			mClassNotDisturb.setVisibility(View.VISIBLE);
			mClassNotDisturb.setImageResource(R.drawable.icon_group_silence);
		}
		else if (data.getIsMute())
		{
			mClassNotDisturb.setVisibility(View.VISIBLE);
			mClassNotDisturb.setImageResource(R.drawable.icon_not_disturb);
		}
		else
		{
			mClassNotDisturb.setVisibility(View.GONE);
		}

		// Values other than 0 and 1 leave the background unchanged, which can carry over a colour
		// from a recycled row.
		switch (data.getIsTop())
		{
		case 0:
			mClassTopLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
			break;
		case 1:
			mClassTopLayout.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		}

		// 加载群组图标
		if (PsPushUserData.getUser().getUserType() == 0)
		{
			mRoomThumber.setVisibility(View.VISIBLE);
			mRoomIcons.setVisibility(View.INVISIBLE);
			loadUserAvatars(data);
		}
		else if (data.getGroupType() == 1)
		{
			mRoomThumber.setVisibility(View.INVISIBLE);
			mRoomIcons.setVisibility(View.VISIBLE);
			mRoomIcons.setImageURI(ImageResUtils.getResourceUri(R.drawable.icon_default_groups));
		}
		else
		{
			mRoomThumber.setVisibility(View.VISIBLE);
			mRoomIcons.setVisibility(View.INVISIBLE);
			loadUserAvatars(data);
		}
		// Reset first so status-1 groups, which skip the branch below, never show a stale unread
		// badge.
		mChatRoomNoticeNumLayout.setVisibility(View.GONE);
		String noticeNum = "";
		// Status 1 replaces the last-message line with the status label; the time and graduate
		// flag are left untouched on that path.
		if (data.getGroupStatus() == 1)
		{
			mChatRoomLatestContent.setVisibility(View.GONE);
			mClassStatus.setVisibility(View.VISIBLE);
		}
		else
		{
			if (data.getGroupStatus() == 2)
				mGraduateFalg.setVisibility(View.VISIBLE);
			else
				mGraduateFalg.setVisibility(View.GONE);
			
			// A zero count becomes an empty string, which hides the badge below.
			if (data.getUnReadNum()==0)
				noticeNum = "";
			else
				noticeNum = String.valueOf(data.getUnReadNum());
			if (!TextUtils.isEmpty(noticeNum))
			{
				mChatRoomNoticeNumLayout.setVisibility(View.VISIBLE);
				mChatRoomNoticeNum.setText(noticeNum);
			}
			else
				mChatRoomNoticeNumLayout.setVisibility(View.GONE);
			mClassStatus.setVisibility(View.GONE);

			// 设置显示最后一条记录的时间
			if (data.getCreateTime() != 0)
			{
				mChatRoomLatestTime.setVisibility(View.VISIBLE);
				// createTime is in seconds; multiplying by 1000L in long arithmetic avoids int
				// overflow, e.g. 1500000000 becomes 1500000000000 ms.
				mChatRoomLatestTime.setText(DateUtils.getSpanTime(transferLongToDate("yyyy-MM-dd HH:mm:ss", data
						.getCreateTime() * 1000L)));
			}
			else
				mChatRoomLatestTime.setVisibility(View.INVISIBLE);
			String lastContent = getLastContent(data);
			if (!TextUtils.isEmpty(lastContent))
			{
				SpannableString contents = StringUtils.changeIsAtMeColor(lastContent);
				mChatRoomLatestContent.setVisibility(View.VISIBLE);
				mChatRoomLatestContent.setText(contents);
			}
			else
				mChatRoomLatestContent.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Builds the preview text: the silence notice alone, otherwise an optional @-me prefix
	 * followed by the draft or the last message.
	 */
	private String getLastContent(Groups data)
	{
		if (data.getGroupSilence() == 1)
			return SylalinApplication.getApplication().getResources().getString(R.string.group_silence);
		else
		{
			StringBuffer contents = new StringBuffer();
			if (data.getIsAtMe())
			{
				switch (data.getAtMeType())
				{
				case 1:
					contents.append(getResources().getString(R.string.at_me_sport_daka));
					break;
				default:
					contents.append(getResources().getString(R.string.at_me_string));
					break;
				}
			}

			// A draft is shown only when nobody @-mentioned the user; a mention forces the last
			// message instead.
			if (!data.getIsAtMe() && !TextUtils.isEmpty(data.getDraft())) // 草稿
				contents.append(data.getDraft());
			else
				// 最后一条文字
			if (TextUtils.isEmpty(data.getLastMsgContent()))
				contents.append("");
			else
				contents.append(data.getLastMsgContent());
			
			return contents.toString();
		}
	}

	private void loadUserAvatars(Groups data)
	{
		L.d("图像图片---" + data.getBannerUsers());
		mRoomThumber.updateThumber(data.getBannerUsers(),
				new CustomChatRoomThumber.LoadIconCallBack()
				{

					@Override
					public void loadResult(String groupIconUrl)
					{
						if (!TextUtils.isEmpty(groupIconUrl))
						{
							
						}
					}
				});
	}

	// 将指定的日期转换成指定的格式的字符串
	private String transferLongToDate(String dateFormat, Long millSec)
	{
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		Date date = new Date(millSec);
		return sdf.format(date);
	}

	@Override
	public void setSelectable(boolean selectable)
	{

	}

	@Override
	public void setXSelected(boolean selected)
	{

	}

	@Override
	public void setSelectionListener(SelectionListener<Entry> mListener)
	{
		this.mListener = mListener;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.rl_item_chat_top:
			mChatRoomNoticeNumLayout.setVisibility(View.GONE);
			// Opening the room hides the badge at once, before the listener handles the click.
			mData.setIntent(new Intent("renyuxian.intent.action.chatroom.detail"));
			break;
		case R.id.ll_tip_weight_daka:
			mData.setIntent(new Intent("renyuxian.intent.action.goto_weight_daka"));
			break;
		case R.id.rl_close_weightdaka:
			mData.setIntent(new Intent("renyuxian.intent.action.close.chatroom.weightdaka.tip"));
			break;
		default:
			break;
		}
		// The intent is set on the entry even when no listener is registered.
		if (mListener != null)
			mListener.onSelectionChanged(mData, true);
	}

	@Override
	public boolean onLongClick(View v)
	{
		if(mListener!=null){
			mData.setIntent(new Intent("renyuxian.intent.action.chatroom.detail.onlongclick"));
			mListener.onSelectionChanged(mData, true);
		}
		// Returning false lets a normal click fire after a long press as well.
		return false;
	}
	
	
}
