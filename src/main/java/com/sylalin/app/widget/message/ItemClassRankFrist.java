/*
 * Shows one ranking row for a RankUser: avatar, name, sex icon, an optional group name and one of
 * three stat layouts chosen in setData. With more than two weight records it draws a line chart
 * with punchNum and lossWeight. Otherwise, with an image URL, it shows a map image with today's
 * and total distance, and with neither it hides both areas. populate casts and binds the entry,
 * then listens for clicks on the avatar only. onClick stamps an Intent on the RankUser and reports
 * it to the listener from setSelectionListener.
 */
package com.sylalin.app.widget.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.chatRoom.RankUser;
import com.sylalin.app.model.ImageLoader;
import com.sylalin.app.model.Intent;
import com.sylalin.app.model.Logger;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.widget.LineGraphicView;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import java.util.ArrayList;

import utan.renyuxian.R;

public class ItemClassRankFrist extends RelativeLayout implements Populatable<Entry>, View.OnClickListener, Selectable<Entry>
{
	private SimpleDraweeView ivavatar;

	private ImageView ivusersex;

	private TextView tvrealname;

	private TextView tvdakavalue;

	private TextView tvweightvalue;

	private TextView tvweightcell;

	private TextView tvdakacell;

	private TextView tvlabelweight;

	private TextView tvLabelDaka;

	private TextView mGroupName;
	
	private LineGraphicView lgvweight;

	private LinearLayout mGraphicView;

	private ImageView mMapView;

	private RankUser mData;

	private SelectionListener<Entry> mListener;

	public ItemClassRankFrist(Context context)
	{
		this(context, null);
	}

	public ItemClassRankFrist(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	private void initView()
	{
		Logger.e("ItemClassRankFrist --> initView=======================");
		// The layout is inflated with no parent and then added as a child, so its root's XML
		// layout params are not applied.
		View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_class_rank_frist, null);
		lgvweight = (LineGraphicView) convertView.findViewById(R.id.lgv_weight);
		tvweightcell = (TextView) convertView.findViewById(R.id.tv_weight_cell);
		tvweightvalue = (TextView) convertView.findViewById(R.id.tv_weight_value);
		tvdakacell = (TextView) convertView.findViewById(R.id.tv_daka_cell);
		tvdakavalue = (TextView) convertView.findViewById(R.id.tv_daka_value);
		ivusersex = (ImageView) convertView.findViewById(R.id.iv_user_sex);
		tvrealname = (TextView) convertView.findViewById(R.id.tv_realname);
		ivavatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_avatar);
		mGraphicView = (LinearLayout) convertView.findViewById(R.id.ll_graphic_main);
		mMapView = (ImageView) convertView.findViewById(R.id.img_map);
		mGroupName = (TextView) convertView.findViewById(R.id.tv_groupname);
		tvweightvalue = (TextView) convertView.findViewById(R.id.tv_weight_value);
		tvdakavalue = (TextView) convertView.findViewById(R.id.tv_daka_value);
		tvweightcell = (TextView) convertView.findViewById(R.id.tv_weight_cell);
		tvdakacell = (TextView) convertView.findViewById(R.id.tv_daka_cell);
		tvLabelDaka = (TextView) convertView.findViewById(R.id.tv_label_daka);
		tvlabelweight = (TextView) convertView.findViewById(R.id.tv_label_weight);
		addView(convertView);
	}

	private void setData(RankUser user)
	{
		Logger.e("ItemClassRankFrist --> setData=======================");
		// The placeholder depends on sex, and only values starting with "http" are sent to the
		// image view.
		ivavatar.getHierarchy().setPlaceholderImage(
				UserPropertiesUtils.getUserDefaultAvatarRes(user.getSex()));
		if (!TextUtils.isEmpty(user.getAvatar()) && user.getAvatar().startsWith("http"))
			ivavatar.setImageURI(Uri.parse(user.getAvatar()));
		tvrealname.setText(user.getRealName());
		Drawable sexDrawable = getResources().getDrawable(UserPropertiesUtils.getUserSexRes(user.getSex()));
		sexDrawable.setBounds(0, 0, sexDrawable.getMinimumWidth(), sexDrawable.getMinimumHeight());
		ivusersex.setImageDrawable(sexDrawable);
		// A null or empty group name hides the label. Otherwise it is set and made visible again,
		// which matters when the view is rebound.
		if (TextUtils.isEmpty(user.groupName))
			mGroupName.setVisibility(View.GONE);
		else
		{
			mGroupName.setText(user.groupName);
			mGroupName.setVisibility(View.VISIBLE);
		}

		// 如果折线图数据有值，显示折线图
		if (user.recordDatas != null && user.recordDatas.size() > 2)
		{
			// This branch needs at least three records, so one or two records fall through to the
			// map or hidden layout. The unit and label texts are rewritten on each bind because
			// the map branch reuses the same TextViews with "km" texts.
			tvweightcell.setText("斤");
			tvdakacell.setText("次");
			tvLabelDaka.setText("打卡");
			tvlabelweight.setText("减重");
			ArrayList<Double> yList = new ArrayList<Double>();
			ArrayList<String> xRawDatas = new ArrayList<String>();
			for (RankUser.WeightRecordData recordData : user.recordDatas)
			{
				// There is one y value per record, in list order, whether or not that record's
				// date formats.
				yList.add(Double.valueOf(recordData.weight));
				if (!TextUtils.isEmpty(recordData.time))
				{
					try
					{
						// A record with an empty time, or a date that fails to format, adds no x
						// label. The exception is only printed and the loop goes on, so the x list
						// can end up shorter than the y list.
						xRawDatas.add(DateUtils.formatDate2MMdd(recordData.time));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			// The fixed "日期" text goes in front of the dates at index 0. For example, three
			// records that all have valid times give 3 y values and 4 x entries.
			xRawDatas.add(0, "日期");

			tvdakavalue.setText(String.valueOf(user.punchNum));
			// A trailing ".0" is cut at the first dot, so 5.0 becomes "5" while 5.5 stays "5.5".
			String lossWeight = String.valueOf(user.lossWeight);
			if (lossWeight.endsWith(".0"))
				lossWeight = lossWeight.substring(0, lossWeight.indexOf("."));
			tvweightvalue.setText(lossWeight);
			lgvweight.setData(yList, xRawDatas);
			// Only the chart branch shows the chart and its container, and it hides the map image.
			mMapView.setVisibility(View.GONE);
			lgvweight.setVisibility(View.VISIBLE);
			mGraphicView.setVisibility(View.VISIBLE);
		}
		else
		{
			// 显示图片
			if (!TextUtils.isEmpty(user.imgUrl))
			{
				tvweightcell.setText("km");
				tvdakacell.setText("km");
				tvLabelDaka.setText("今日");
				tvlabelweight.setText("累计");
				// Distances are shown as their String.valueOf text, with today's value under the
				// left label and the total under the right one.
				String nowDistance = String.valueOf(user.nowDistance);
				String distance = String.valueOf(user.distance);
				if (!TextUtils.isEmpty(nowDistance))
					tvdakavalue.setText(nowDistance);
				else
					tvdakavalue.setText("0.0");
				if (!TextUtils.isEmpty(distance))
					tvweightvalue.setText(distance);
				else
					tvweightvalue.setText("0.0");
				// The map image is loaded from imgUrl and shown, and the chart container is hidden
				// so the two layouts never show together.
				ImageLoader.display(mMapView, user.imgUrl);
				mMapView.setVisibility(View.VISIBLE);
				mGraphicView.setVisibility(View.GONE);
			}
			else
			{
				// 折线图和图片都隐藏
				mGraphicView.setVisibility(View.GONE);
				mMapView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void populate(Entry data)
	{
		if (data != null)
		{
			mData = (RankUser) data;
			setData(mData);
			// Only the avatar is clickable. Taps elsewhere on the row reach no handler in this
			// class.
			ivavatar.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v)
	{
		// Only the avatar id maps to an action, and any other id leaves the action as an empty
		// string.
		String action = "";
		switch (v.getId())
		{
		case R.id.iv_avatar:
			action = "renyuxian.intent.action.message.user.click";
			break;
		default:
			break;
		}
		if (mListener != null)
		{
			// A new Intent is made on each click and attached to mData. The listener then reads
			// the action from the entry it receives along with the true selection flag.
			Intent intent = new Intent();
			intent.setAction(action);
			mData.setIntent(intent);
			mListener.onSelectionChanged(mData, true);
		}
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
}
