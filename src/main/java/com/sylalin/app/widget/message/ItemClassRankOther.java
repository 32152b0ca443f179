/*
 * Ranking-list row that shows one RankUser: avatar, name, colored rank number, optional group
 * name, sex icon and two value columns whose units and labels depend on the rank type. The layout
 * is inflated once in the constructor and its child views are kept in fields. populate casts the
 * entry to RankUser, stores it, fills the views through setData and then registers the avatar
 * click. A tap on the avatar attaches an intent with a user-click action to the stored RankUser
 * and hands it to the selection listener, so both populate and setSelectionListener must have run
 * for a tap to reach anyone.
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
import com.sylalin.app.model.Intent;
import com.sylalin.app.model.Logger;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

public class ItemClassRankOther extends RelativeLayout implements Populatable<Entry>,View.OnClickListener,Selectable<Entry>{

	private RelativeLayout rlrank;
	private ImageView ivusersex;
	private TextView tvrealname;
	private LinearLayout llrankright;
	private LinearLayout llweightlayout;
	private SimpleDraweeView ivavatar;
	private TextView tvranknum;
	private TextView mGroupName;
	private TextView tvweightvalue;
	private TextView tvdakavalue;
	private TextView tvweightcell;
	private TextView tvdakacell;
	private TextView tvLabelDaka;
	private TextView tvlabelweight;
	
	/**
	 * Entry last passed to populate; onClick attaches the intent to this same object before
	 * passing it on.
	 */
	private RankUser mData;
	private SelectionListener<Entry> mListener;
	public ItemClassRankOther(Context context) {
		this(context, null);
	}

	public ItemClassRankOther(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		Logger.e("ItemClassRankOther --> initView =======================");
		// Inflated with no parent, so the XML root's layout params are not applied; the whole
		// inflated tree becomes the single child added at the end of initView.
		View convertView = LayoutInflater.from(getContext()).inflate(
				R.layout.item_class_rank_other, null);
		rlrank=(RelativeLayout) convertView.findViewById(R.id.rl_rank);
		ivusersex=(ImageView) convertView.findViewById(R.id.iv_user_sex);
		tvrealname=(TextView) convertView.findViewById(R.id.tv_realname);
		llrankright=(LinearLayout) convertView.findViewById(R.id.ll_rank_right);
		llweightlayout=(LinearLayout) convertView.findViewById(R.id.ll_weight_layout);
		ivavatar=(SimpleDraweeView) convertView.findViewById(R.id.iv_avatar);
		tvranknum=(TextView) convertView.findViewById(R.id.tv_rank_num);
		mGroupName=(TextView) convertView.findViewById(R.id.tv_groupname);
		tvweightvalue=(TextView) convertView.findViewById(R.id.tv_weight_value);
		tvdakavalue=(TextView) convertView.findViewById(R.id.tv_daka_value);
		tvweightcell=(TextView) convertView.findViewById(R.id.tv_weight_cell);
		tvdakacell=(TextView) convertView.findViewById(R.id.tv_daka_cell);
		tvLabelDaka=(TextView) convertView.findViewById(R.id.tv_label_daka);
		tvlabelweight=(TextView) convertView.findViewById(R.id.tv_label_weight);
		
		
		addView(convertView);
	}

	private void setData(RankUser mData) {
		Logger.e("ItemClassRankOther --> setData =======================");

		// The sex-based default avatar is set as placeholder before any URI, so it shows while the
		// image is absent or loading.
		ivavatar.getHierarchy().setPlaceholderImage(
				UserPropertiesUtils.getUserDefaultAvatarRes(mData.getSex()));
		// Only avatar strings starting with "http" are loaded; for an empty or other value no URI
		// is set here.
		if (!TextUtils.isEmpty(mData.getAvatar())
				&& mData.getAvatar().startsWith("http")) {
			ivavatar.setImageURI(Uri.parse(mData.getAvatar()));
		}
		tvrealname.setText(mData.getRealName());
		tvranknum.setText(String.valueOf(mData.rank));
		// Ranks 1 to 3 each get their own color; every other value, including 0 or a negative
		// rank, gets the shared rank_other color.
		switch (mData.rank) {
		case 1:
			tvranknum.setTextColor(getResources().getColor(R.color.rank_frist));
			break;
		case 2:
			tvranknum.setTextColor(getResources().getColor(R.color.rank_second));
			break;
		case 3:
			tvranknum.setTextColor(getResources().getColor(R.color.rank_third));
			break;
		default:
			tvranknum.setTextColor(getResources().getColor(R.color.rank_other));
			break;
		}
		// A null or empty group name hides the label with GONE so it takes no space; otherwise it
		// is made visible again, which matters when the row is reused for another user.
		if (TextUtils.isEmpty(mData.groupName)) {
			mGroupName.setVisibility(View.GONE);
		} else {
			mGroupName.setText(mData.groupName);
			mGroupName.setVisibility(View.VISIBLE);
		}
		Drawable sexDrawable = getResources().getDrawable(UserPropertiesUtils.getUserSexRes(mData.getSex()));
		sexDrawable
				.setBounds(0, 0, sexDrawable.getMinimumWidth(),sexDrawable.getMinimumHeight());
		ivusersex.setImageDrawable(sexDrawable);
		
		
		
			// rankType 0 shows a punch count and a weight-loss value; rankType 1 shows today's and
			// total distance in km; any other type leaves both columns as they were.
			switch (mData.rankType) {
			case 0:
				tvweightcell.setText("斤");
				tvdakacell.setText("次");
				tvLabelDaka.setText("打卡");
				tvlabelweight.setText("减重");
					tvdakavalue.setText(String.valueOf(mData.punchNum));

					String lossWeight=String.valueOf(mData.lossWeight);
					// Whole numbers drop their trailing ".0": 3.0 becomes "3", while 2.5 stays
					// "2.5".
					if(lossWeight.endsWith(".0")){
						lossWeight= lossWeight.substring(0, lossWeight.indexOf("."));
						}

					tvweightvalue.setText(lossWeight);
				break;
	

			case 1:
				tvweightcell.setText("km");
				tvdakacell.setText("km");
				tvLabelDaka.setText("今日");
				tvlabelweight.setText("累计");
				String nowDistance=String.valueOf(mData.nowDistance);
				String distance=String.valueOf(mData.distance);
				if(!TextUtils.isEmpty(nowDistance)){
					tvdakavalue.setText(nowDistance);
				}else{
					tvdakavalue.setText("0.0");
				}
				if(!TextUtils.isEmpty(distance)){
					tvweightvalue.setText(distance);
				}else{
					tvweightvalue.setText("0.0");
				}
				break;
			default:
				break;
			}	
		
		// The current push user's own row gets the self_rank_bg color; every other row is set back
		// to white so a reused row does not keep the highlight.
		if(mData.getUserId().equals(PsPushUserData.getUserId())){
			rlrank.setBackgroundColor(getResources().getColor(R.color.self_rank_bg));
		}else{
			rlrank.setBackgroundColor(getResources().getColor(R.color.white));
		}
	}

	

	@Override
	public void populate(Entry data) {
		if (data != null) {
			mData = (RankUser) data;
			setData(mData);
			// Registered only after mData is set, so a tap always has a RankUser to attach the
			// intent to.
			ivavatar.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the avatar is registered with this listener, so the action sent is the user-click
		// one; the empty default is what any other view id would send.
		String action = "";
		switch (v.getId()) {
		case R.id.iv_avatar:
			action = "renyuxian.intent.action.message.user.click";
			break;
		default:
			break;
		}

		if (mListener != null) {
			Intent intent = new Intent();
			intent.setAction(action);
			mData.setIntent(intent);
			mListener.onSelectionChanged(mData, true);
		}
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
}
