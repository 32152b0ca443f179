/*
 * Renders one row for a class group that has not opened yet: the group avatar or a default icon,
 * its name, a collapsible list of its non-student members, a remaining-time hint and a notice red
 * dot. populate casts the entry to Groups, stores it and calls setData, which also queries the
 * group's users from the database; only after that are the three click targets wired. Taps on the
 * top area and the coach toggle hand the same Groups object to the SelectionListener with an
 * action Intent attached. A tap on the notice clears the stored notice flag and opens the notice
 * URL itself.
 */
package com.sylalin.app.widget.message;

import android.content.Context;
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
import com.sylalin.app.utils.image.ImageResUtils;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.widget.CustomChatRoomThumber;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.db.repository.base.GroupRepository;
import com.sylalin.db.repository.function.GroupFunctionRepository;
import com.sylalin.db.repository.function.UserFunctionRepository;

import database.Groups;
import database.User;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class ItemNoopenClassView extends LinearLayout implements Populatable<Entry>, Selectable<Entry>,
		View.OnClickListener {

	private SimpleDraweeView mRoomIcons;
	private TextView mRoomName;
	private ImageView mCoachDisplayImage;
	private LinearLayout mCenterLayout;
	private LinearLayout mCaochDiaplayLl;
	private LinearLayout mMimiChatLayout;
	private LinearLayout mLlMimiLayout;
	private LinearLayout mCaochEmptyLl;
	private TextView mLeftTimeHint;
	/**
	 * Set in populate before setData runs; setData and onClick both read it, and it is non-null
	 * whenever a click listener is attached.
	 */
	private Groups mData;
	/**
	 * Also passed to every coach row built in setData, so set it before populate or those rows
	 * keep the earlier value.
	 */
	private SelectionListener<Entry> mListener;
	private RelativeLayout mCoachDispalyRl;
	private Context mContext;
	private RelativeLayout mChatThumerLayout;
	private CustomChatRoomThumber mRoomThumber;
	private RelativeLayout mNoticeRl;
	private ImageView mRedPoint;
	private RelativeLayout mTopLayout;

	public ItemNoopenClassView(Context context) {
		this(context, null);
		mContext = context;
	}

	public ItemNoopenClassView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	private void initView() {
		View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_chat_not_open_class, null);
		mChatThumerLayout = (RelativeLayout) convertView.findViewById(R.id.not_open_class_thumber_rl);
		// The thumbnail view is created in code and added to the layout's container rather than
		// inflated with the layout.
		mRoomThumber = new CustomChatRoomThumber(getContext());
		mChatThumerLayout.addView(mRoomThumber);
		mRoomIcons = (SimpleDraweeView) convertView.findViewById(R.id.icon_chat_room);
		mRoomName = (TextView) convertView.findViewById(R.id.not_open_class_name);
		mCoachDispalyRl = (RelativeLayout) convertView.findViewById(R.id.rl_not_open_class_coach_diaplay);
		mCoachDisplayImage = (ImageView) convertView.findViewById(R.id.btn_not_open_class_coach_display);
		mCenterLayout = (LinearLayout) convertView.findViewById(R.id.rl_not_open_class_center);
		mCaochDiaplayLl = (LinearLayout) convertView.findViewById(R.id.ll_not_open_class_coach_display);
		mLeftTimeHint = (TextView) convertView.findViewById(R.id.not_open_class_time_hint);
		mLlMimiLayout = (LinearLayout) convertView.findViewById(R.id.ll_mimi);
		mMimiChatLayout = (LinearLayout) convertView.findViewById(R.id.noopen_class_mimi_ll);
		mNoticeRl = (RelativeLayout) convertView.findViewById(R.id.rl_noopen_class_notice);
		mRedPoint = (ImageView) convertView.findViewById(R.id.iv_red_point);
		mTopLayout = (RelativeLayout) convertView.findViewById(R.id.rl_not_open_class_top);
		mCaochEmptyLl = (LinearLayout) convertView.findViewById(R.id.ll_not_open_class_coach_empty);
		addView(convertView);
	}

	@Override
	public void populate(Entry data) {
		if (data != null) {
			mData = (Groups) data;
			setData(mData);
			// Listeners are attached only here, after mData is assigned, so onClick never runs
			// against a null mData.
			mCoachDisplayImage.setOnClickListener(this);
			mNoticeRl.setOnClickListener(this);
			mTopLayout.setOnClickListener(this);
		}
	}

	private void setData(Groups data) {
		// User type 0 always gets the member-avatar thumbnail; other users see the default group
		// icon for group type 1 and the thumbnail otherwise. The unused view is made INVISIBLE
		// rather than GONE, so it still takes up its space in the row.
		if (PsPushUserData.getUser().getUserType() == 0) {
			mRoomThumber.setVisibility(View.VISIBLE);
			mRoomIcons.setVisibility(View.INVISIBLE);
			loadUserAvatars(data);
		} else {
			if (data.getGroupType() == 1) {
				mRoomThumber.setVisibility(View.INVISIBLE);
				mRoomIcons.setVisibility(View.VISIBLE);
				mRoomIcons.setImageURI(ImageResUtils.getResourceUri(R.drawable.icon_default_groups));
			} else {
				mRoomThumber.setVisibility(View.VISIBLE);
				mRoomIcons.setVisibility(View.INVISIBLE);
				loadUserAvatars(data);
			}
		}
		mRoomName.setText(data.getName());
		// isDisplayCoach picks the expanded state: the toggle shows the close image and the member
		// area is shown; otherwise the open image is shown and the area is removed from the
		// layout.
		if (data.isDisplayCoach()) {
			mCoachDisplayImage.setImageResource(R.drawable.btn_noopen_class_close);
			mCenterLayout.setVisibility(VISIBLE);
		} else {
			mCoachDisplayImage.setImageResource(R.drawable.btn_noopen_class_open);
			mCenterLayout.setVisibility(GONE);
		}
		// Runs a database query on every populate, and its result decides whether the coach rows
		// or the empty placeholder are shown.
		List<User> allGroupUser = UserFunctionRepository.getUsersByGroupId(data.getGroupId());
		List<User> coachList = getExceptStudentList(allGroupUser);
		if (coachList != null && coachList.size() > 0) {
			mCaochEmptyLl.setVisibility(GONE);
			mCaochDiaplayLl.setVisibility(VISIBLE);
			// Old coach rows are removed first so a reused view does not stack rows from an
			// earlier group; each new row shares mListener.
			mCaochDiaplayLl.removeAllViews();
			for (User user : coachList) {
				ItemNoopenClassCoachView userView = new ItemNoopenClassCoachView(mContext);
				userView.setSelectionListener(mListener);
				userView.populate(user);
				mCaochDiaplayLl.addView(userView);
			}
		} else {
			// Shown when the group has no users, or when every user has type 0.
			mCaochEmptyLl.setVisibility(VISIBLE);
			mCaochDiaplayLl.setVisibility(GONE);
		}
		// 剩余上课时间
		String leftTime = DateUtils.getOpenClassLeftTime(data.getSetGroupTime() * 1000L);
		// The group time is treated as seconds and multiplied by 1000L, so the product is a long:
		// 3,000,000 seconds gives 3,000,000,000 ms, which is above the int maximum of
		// 2,147,483,647.
		mLeftTimeHint.setText(leftTime);
		// Reads mData, which is the same object as data because populate assigns it first.
		if (mData.getNoticeDisplay()) {
			mRedPoint.setVisibility(VISIBLE);
		} else {
			mRedPoint.setVisibility(GONE);
		}
	}

	/**
	 * The thumbnail is built from the group's banner users; the group icon URL passed back to the
	 * callback is ignored.
	 */
	private void loadUserAvatars(Groups data) {
		mRoomThumber.updateThumber(data.getBannerUsers(), new CustomChatRoomThumber.LoadIconCallBack() {

			@Override
			public void loadResult(String groupIconUrl) {
				// do nothing
			}
		});
	}

	// 过滤出非学员列表
	private List<User> getMimiList(List<User> uList) {
		List<User> mimiList = new ArrayList<User>();
		for (int i = 0; i < uList.size(); i++) {
			User user = uList.get(i);
			if (user.getUserType() != 0) {
				mimiList.add(user);
			}
		}
		return mimiList;
	}

	/**
	 * Keeps every user whose type is not 0, in query order; an empty input gives an empty list.
	 */
	private List<User> getExceptStudentList(List<User> uList) {
		List<User> mimiList = new ArrayList<User>();
		for (int i = 0; i < uList.size(); i++) {
			User user = uList.get(i);
			if (user.getUserType() != 0) {
				mimiList.add(user);
			}
		}
		return mimiList;
	}

	@Override
	public void setSelectable(boolean selectable) {
	}

	@Override
	public void setXSelected(boolean selected) {

	}

	@Override
	public void setSelectionListener(SelectionListener<Entry> l) {
		mListener = l;
	}

	@Override
	public void onClick(View v) {
		// The top and toggle taps only tag mData with an action and pass it on, so the listener
		// reads the intent to tell them apart. Without a listener, those taps do nothing.
		switch (v.getId()) {
		case R.id.rl_not_open_class_top:
			if (mListener != null) {
				mData.setIntent(new Intent("renyuxian.intent.action.noopen.class.item.default"));
				mListener.onSelectionChanged(mData, true);
			}
			break;
		case R.id.btn_not_open_class_coach_display:
			if (mListener != null) {
				mData.setIntent(new Intent("renyuxian.intent.action.noopen.class.display.coach"));
				mListener.onSelectionChanged(mData, true);
			}
			break;
		case R.id.rl_noopen_class_notice:
			// The flag is cleared on the group re-read by id and written back; if that lookup
			// returns null nothing is stored, but the dot is still hidden. The browser opens only
			// when the notice URL is non-empty.
			Groups groups = GroupFunctionRepository.getGroupForId(mData.getGroupId());
			if (groups != null) {
				groups.setNoticeDisplay(false);
				GroupRepository.insertOrUpdate(groups);
			}
			mRedPoint.setVisibility(GONE);
			if (!TextUtils.isEmpty(mData.getNoticeUrl())) {
				SylalinApplication.getInstance().gotoBroswer(mData.getNoticeUrl(), true);
			}
			break;
		default:
			break;
		}
	}
}
