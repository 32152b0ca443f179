/*
 * Shows one coach group: its name, start time, member count, a graduation mark and a horizontal
 * row of avatars for the group's listed users. populate casts the entry to Groups, and setData
 * rebuilds the whole view from it. The avatar row is cleared and refilled on each bind, so
 * recycled views do not pile up old avatars. Each avatar gets its own StarAvatarClick, which hands
 * that User, not the group, to the selection listener; taps on the item itself do nothing.
 */
package com.sylalin.app.widget.usercenter;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.Entry;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import database.Groups;
import database.User;

import utan.renyuxian.R;

public class ItemCoachGroupInfo extends LinearLayout implements Populatable<Entry>,View.OnClickListener,Selectable<Entry> {
	
	/**
	 * Group last bound; null until the first populate with a non-null entry.
	 */
	private Groups mData;
	private TextView mTvGroupName;
	private TextView mTvStartGroupTime;
	private TextView mTvGroupNum;
	private HorizontalScrollView mHsvStarAvatar;
	private LinearLayout mLlStarAvatar;
    private LinearLayout mLlStarTopLayout;
    private ImageView mIvGraduateMark;
    private SelectionListener<Entry> mListener;
	
    public ItemCoachGroupInfo(Context context) {
		this(context, null);
	}
	
	public ItemCoachGroupInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		View view = View.inflate(getContext(), R.layout.item_coach_group_view, null);
		mIvGraduateMark = (ImageView) view.findViewById(R.id.iv_graduate_mark);
		mTvGroupName = (TextView) view.findViewById(R.id.tv_group_name);
		mTvStartGroupTime = (TextView) view.findViewById(R.id.tv_start_group_time);
		mTvGroupNum = (TextView) view.findViewById(R.id.tv_group_num);
		mHsvStarAvatar = (HorizontalScrollView) view.findViewById(R.id.hsv_star_avatar);
		mLlStarAvatar = (LinearLayout) view.findViewById(R.id.ll_star_avatar);
		mLlStarTopLayout = (LinearLayout)view.findViewById(R.id.star_student_layout);
		addView(view);
	}

	@Override
	public void onClick(View view) {
		
		
	}

	@Override
	public void populate(Entry data) {
		if (data != null ) {
			this.mData = (Groups) data;
			setData();
		}
	}

	private void setData() {
		if (mData != null) {
		   // A status value of 2 shows the graduation mark; every other value hides it.
		   if(mData.getGroupStatus() == 2){
			   mIvGraduateMark.setVisibility(View.VISIBLE);
		   }else{
			   mIvGraduateMark.setVisibility(View.GONE);
		   }
			mTvGroupName.setText(mData.getName());
			// Long.valueOf yields a Long, so the multiplication by 1000 runs in long arithmetic
			// and does not overflow the int range.
			mTvStartGroupTime.setText(DateUtils.transferLongToDate(Long.valueOf(mData.getSetTime())*1000));
			mTvGroupNum.setText(mData.getMemberNum());
			// Clearing first keeps the row to exactly one avatar per current user after a rebind.
			mLlStarAvatar.removeAllViews();
			if(mData.getUsers().size() != 0){
				mLlStarTopLayout.setVisibility(View.VISIBLE);
				for(User user : mData.getUsers()){
					View view = View.inflate(getContext(), R.layout.item_coach_star_student_avatar, null);
					SimpleDraweeView sdv = (SimpleDraweeView) view.findViewById(R.id.iv_pic);
					sdv.setImageURI(Uri.parse(user.getAvatar()));
					sdv.setOnClickListener(new StarAvatarClick(user));
					ViewGroup.LayoutParams pl = sdv.getLayoutParams();
					// Avatars are fixed at 45dp square, whatever the screen width.
					pl.width = ScreenUtils.dip2px(45);
					pl.height = ScreenUtils.dip2px(45);
					sdv.setLayoutParams(pl);
					mLlStarAvatar.addView(view);
				}
			}else{
				// The star layout is hidden when there are no users and shown again when a later
				// bind has users. getUsers must not return null.
				mLlStarTopLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void setSelectable(boolean selectable) {
		
	}

	@Override
	public void setXSelected(boolean selected) {
		
	}

	@Override
	public void setSelectionListener(SelectionListener<Entry> listener) {
		if(listener != null){
			this.mListener = listener;
		}
	}
	
	/**
	 * Holds one User per avatar, so a tap reports which student was chosen.
	 */
	public class StarAvatarClick implements View.OnClickListener {

		private User info;

		public StarAvatarClick(User data) {
			this.info = data;
		}

		@Override
		public void onClick(View view) {
			// The instanceof test is false only for a null user, so a null entry produces no
			// callback.
			if(info instanceof User){
				mListener.onSelectionChanged(info, true);
			}
		}
	}

}
