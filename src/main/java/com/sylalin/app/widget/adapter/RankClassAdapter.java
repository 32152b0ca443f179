/*
 * Binds a list of RankUser entries to ranking rows in a RecyclerView, using a first-place layout
 * for position 0 and a shared layout for every other position. Callers fill the list through
 * addItemValue, and onBindViewHolder hands each row to setItemData. setItemData fills the avatar,
 * name, rank colour, sex icon and group name, then switches on rankType between a
 * punch-count/weight-loss display and a today/total distance display. Only the first row also
 * shows either a weight line chart or a map image, chosen by rankType.
 */
package com.sylalin.app.widget.adapter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.data.chatRoom.RankUser;
import com.sylalin.app.model.Setting;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.widget.LineGraphicView;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class RankClassAdapter extends RecyclerView.Adapter {

	/**
	 * Backing list that addItemValue only appends to; adapter positions index straight into it.
	 */
	private List<RankUser> mDatas = new ArrayList<RankUser>();

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View convertView = null;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The position doubles as the view type (see getItemViewType), so type 0 is only ever the
		// first row and gets the first-place layout, while every other position falls to default.
		// Inflating with a null parent drops the layout's root params, which is why lp is applied
		// afterwards.
		switch (viewType) {
			case 0:
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_rank_frist, null);
				break;
			default:
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_rank_other, null);
				break;
		}
		convertView.setLayoutParams(lp);
		return new ClassRankHolder(convertView);
	}

	@Override
	public int getItemViewType(int position) {
		// Returning the position gives every row its own view type, so RecyclerView only reuses a
		// holder at the same position. This guarantees position 0 is always bound to a holder from
		// the first-place layout, which the chart code in setItemData relies on.
		return position;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		ClassRankHolder holder = (ClassRankHolder) viewHolder;
		setItemData(holder, position);
	}

	/**
	 * Fills the common views first, then the values that depend on rankType, and finally the
	 * extras for position 0.
	 */
	private void setItemData(ClassRankHolder holder, int position) {
		RankUser user = mDatas.get(position);
		Resources res = SylalinApplication.getApplication().getResources();
		// The placeholder is chosen from sex before any image load, so a row without a usable
		// avatar still shows a default; only avatar values starting with http are loaded as a URI.
		holder.ivavatar.getHierarchy().setPlaceholderImage(
				UserPropertiesUtils.getUserDefaultAvatarRes(user.getSex()));
		if (!TextUtils.isEmpty(user.getAvatar()) && user.getAvatar().startsWith("http")) {
			holder.ivavatar.setImageURI(Uri.parse(user.getAvatar()));
		}
		holder.tvrealname.setText(user.getRealName());
		// findViewById returns null when a layout lacks the id, so the rank number is guarded.
		// Ranks 1 to 3 get their own colours and any other rank gets the shared one.
		if (holder.tvranknum != null) {
			holder.tvranknum.setText(String.valueOf(user.rank));
			switch (user.rank) {
				case 1:
					holder.tvranknum.setTextColor(
							SylalinApplication.getApplication().getResources().getColor(R.color.rank_frist));
					break;
				case 2:
					holder.tvranknum.setTextColor(
							SylalinApplication.getApplication().getResources().getColor(R.color.rank_second));
					break;
				case 3:
					holder.tvranknum.setTextColor(
							SylalinApplication.getApplication().getResources().getColor(R.color.rank_third));
					break;
				default:
					holder.tvranknum.setTextColor(
							SylalinApplication.getApplication().getResources().getColor(R.color.rank_other));
					break;
			}

		}
		Drawable sexdrawable = res.getDrawable(UserPropertiesUtils.getUserSexRes(user.getSex()));
		sexdrawable.setBounds(0, 0, sexdrawable.getMinimumWidth(), sexdrawable.getMinimumHeight());
		holder.ivusersex.setImageDrawable(sexdrawable);
		// Set for every rankType; case 0 sets it again and case 1 overwrites it with today's
		// distance.
		holder.tvdakavalue.setText(String.valueOf(user.punchNum));
		// An empty or null group name hides the view. Otherwise the view is made visible again,
		// because a recycled holder may have hidden it.
		if(TextUtils.isEmpty(user.groupName)){
			holder.mGroupName.setVisibility(View.GONE);
		}else{
			holder.mGroupName.setText(user.groupName);
			holder.mGroupName.setVisibility(View.VISIBLE);
		}
		// rankType 0 shows punch count and weight loss, and rankType 1 shows today's and
		// accumulated distance. Any other value leaves units, labels and the weight value as the
		// layout or an earlier binding left them.
		switch (user.rankType) {
			case 0:
				holder.tvweightcell.setText("斤");
				holder.tvdakacell.setText("次");
				holder.tvLabelDaka.setText("打卡");
				holder.tvlabelweight.setText("减重");
				holder.tvdakavalue.setText(String.valueOf(user.punchNum));
				String weight = String.valueOf(user.lossWeight);
				// Trims a whole-number suffix: 3.0 becomes "3", while 2.5 stays "2.5".
				if (weight.endsWith(".0")) {
					weight = weight.substring(0, weight.indexOf("."));
				}
				holder.tvweightvalue.setText(weight);

				break;
			case 1:
				holder.tvweightcell.setText("km");
				holder.tvdakacell.setText("km");
				holder.tvLabelDaka.setText("今日");
				holder.tvlabelweight.setText("累计");
				String nowDistance = String.valueOf(user.nowDistance);
				String distance = String.valueOf(user.distance);
				if (!TextUtils.isEmpty(nowDistance)) {
					holder.tvdakavalue.setText(nowDistance);
				} else {
					holder.tvdakavalue.setText("0.0");
				}
				if (!TextUtils.isEmpty(distance)) {
					holder.tvweightvalue.setText(distance);
				} else {
					holder.tvweightvalue.setText("0.0");
				}
				break;

		}
		if (holder.rlrank != null) {
			// The row whose user id matches PsPushUserData's gets the highlight background. Every
			// other row is reset to white so a recycled view does not keep the highlight.
			if (user.getUserId().equals(PsPushUserData.getUserId())) {
				holder.rlrank.setBackgroundColor(
						SylalinApplication.getApplication().getResources().getColor(R.color.self_rank_bg));
			} else {
				holder.rlrank.setBackgroundColor(
						SylalinApplication.getApplication().getResources().getColor(R.color.white));
			}
		}
		// The chart, map image and their container are used without null checks, which relies on
		// position 0 being inflated from the first-place layout.
		if (position == 0) {
			switch (user.rankType) {
				case 0:
					// The chart needs at least three weight records; with fewer, the chart, map
					// and container are all hidden.
					if (user.recordDatas != null && user.recordDatas.size() > 2) {
						ArrayList<Double> yRawData = new ArrayList<Double>();
						ArrayList<String> XRawData = new ArrayList<String>();
						for (RankUser.WeightRecordData recordData : user.recordDatas) {
							yRawData.add(recordData.weight);
							// A record with an empty time, or with a time that fails to format,
							// adds a y value but no x label.
							if (!TextUtils.isEmpty(recordData.time)) {
								try {
									XRawData.add(DateUtils.formatDate2MMdd(
											recordData.time));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						// A label is inserted at the front of the x list, so three formatted
						// records give three y values and four x entries.
						XRawData.add(0, "日期");
						holder.lgvweight.setData(yRawData, XRawData);
						holder.mMapView.setVisibility(View.GONE);
						holder.lgvweight.setVisibility(View.VISIBLE);
						holder.mGraphicView.setVisibility(View.VISIBLE);
					} else {
						holder.mMapView.setVisibility(View.GONE);
						holder.lgvweight.setVisibility(View.GONE);
						holder.mGraphicView.setVisibility(View.GONE);
					}
					break;
				case 1:
					if (!TextUtils.isEmpty(user.imgUrl)) {
						holder.mMapView.setImageURI(Uri.parse(user.imgUrl));
						holder.mMapView.setVisibility(View.VISIBLE);
						// Sizes the graphic container to a square one screen width wide before
						// hiding it, while the map image stays visible.
						RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
								Setting.getInstance().getScreenWidth(), Setting.getInstance().getScreenWidth());
						holder.mGraphicView.setLayoutParams(lp2);
						holder.mGraphicView.setVisibility(View.GONE);
					} else {
						holder.mMapView.setVisibility(View.GONE);
						holder.mGraphicView.setVisibility(View.GONE);
					}
					break;
			}

		}

	}

	/**
	 * Appends in order without notifying RecyclerView, so the caller must refresh the adapter
	 * afterwards; a null list throws.
	 */
	public void addItemValue(List<RankUser> datas) {
		for (RankUser rankUser : datas) {
			mDatas.add(rankUser);
		}
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	/**
	 * Caches the views of either row layout; any field whose id is missing from the inflated
	 * layout stays null.
	 */
	class ClassRankHolder extends RecyclerView.ViewHolder {
		private TextView tvrealname;
		private TextView tvranknum;
		private TextView tvweightvalue;
		private TextView tvdakavalue;
		private TextView tvweightcell;
		private TextView tvlabelweight;
		private TextView tvLabelDaka;
		private TextView tvdakacell;
		private ImageView ivusersex;
		private SimpleDraweeView ivavatar;
		private RelativeLayout rlrank;
		private LineGraphicView lgvweight;
		private SimpleDraweeView mMapView;
		private LinearLayout mGraphicView;
		private TextView mGroupName;

		public ClassRankHolder(View convertView) {
			super(convertView);
			rlrank = (RelativeLayout) convertView.findViewById(R.id.rl_rank);
			ivusersex = (ImageView) convertView.findViewById(R.id.iv_user_sex);
			tvrealname = (TextView) convertView.findViewById(R.id.tv_realname);
			ivavatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_avatar);
			tvranknum = (TextView) convertView.findViewById(R.id.tv_rank_num);
			tvweightvalue = (TextView) convertView.findViewById(R.id.tv_weight_value);
			tvdakavalue = (TextView) convertView.findViewById(R.id.tv_daka_value);
			tvweightcell = (TextView) convertView.findViewById(R.id.tv_weight_cell);
			tvdakacell = (TextView) convertView.findViewById(R.id.tv_daka_cell);
			tvLabelDaka = (TextView) convertView.findViewById(R.id.tv_label_daka);
			tvlabelweight = (TextView) convertView.findViewById(R.id.tv_label_weight);
			lgvweight = (LineGraphicView) convertView.findViewById(R.id.lgv_weight);
			mMapView = (SimpleDraweeView) convertView.findViewById(R.id.img_map);
			mGraphicView = (LinearLayout) convertView.findViewById(R.id.ll_graphic_main);
			mGroupName=(TextView) convertView.findViewById(R.id.tv_groupname);
		}
	}

}
