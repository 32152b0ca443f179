/*
 * Shows a group chat as a search result: the group name, a line listing the members whose names
 * contain the search text, with that text coloured, and either a composite of member avatars or a
 * default group icon. The search text is read from the group's own intent extras under a fixed
 * key. getDisplayText finds matching members through UserFunctionRepository, using the logged-in
 * user from PsPushUserData, and getSpecifiedTextsColor colours each match. Which icon shows
 * depends on the logged-in user's type and on the group type. A click tags the group with a
 * search-selection intent and passes it to the listener.
 */
package com.sylalin.app.widget.search;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.image.ImageResUtils;
import com.sylalin.app.widget.CustomChatRoomThumber;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.db.repository.function.UserFunctionRepository;

import database.Groups;
import database.User;

import java.util.List;

import utan.renyuxian.R;

public class ItemMessageListGroupSearch extends LinearLayout implements
		Populatable<Entry>, Selectable<Entry>, View.OnClickListener {

	/**
	 * Composite avatar view created in code and placed inside the not_open_class_thumber_rl
	 * container during initView.
	 */
	private CustomChatRoomThumber mRoomThumber;
	private RelativeLayout mChatThumerLayout;
	private SimpleDraweeView mRoomIcons;
	private TextView mGroupRoomName;
	private TextView mGroupUsersDisplayText;

	private SelectionListener<Entry> mListener;
	private Groups mData;

	public ItemMessageListGroupSearch(Context context) {
		this(context, null);
	}

	public ItemMessageListGroupSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		View convertView = LayoutInflater.from(getContext()).inflate(
				R.layout.item_message_list_group, null);
		mChatThumerLayout = (RelativeLayout) convertView
				.findViewById(R.id.not_open_class_thumber_rl);
		mGroupRoomName = (TextView) convertView
				.findViewById(R.id.message_list_group_name);
		mGroupUsersDisplayText = (TextView) convertView
				.findViewById(R.id.message_list_group_users_name);

		// 加载群头像
		mRoomThumber = new CustomChatRoomThumber(getContext());
		mChatThumerLayout.addView(mRoomThumber);

		mRoomIcons = (SimpleDraweeView) convertView
				.findViewById(R.id.icon_chat_room);
		addView(convertView);
	}

	@Override
	public void populate(Entry data) {
		if (data != null) {
			mData = (Groups) data;
			setData(mData);
			setOnClickListener(this);
		}
	}

	private void setData(Groups data) {

		// The search string must already be in the group's intent extras; it is used both to
		// filter member names and to choose what to colour.
		String specifiedTexts = data.getIntent().getExtras()
				.getString("com.sylalin.app.intent.message.list.search");

		String text = getDisplayText(data, specifiedTexts);
		int color = getResources().getColor(R.color.utan_renyuxian_main);

		mGroupUsersDisplayText
				.setText(getSpecifiedTextsColor(text, specifiedTexts, color));
		mGroupRoomName.setText(data.getName());
		// 当前登陆用户的用户类型
		if (PsPushUserData.getUser().getUserType() == 0) {
			// Logged-in users of type 0 always get the member-avatar composite, whatever the group
			// type.
			mRoomThumber.setVisibility(View.VISIBLE);
			mRoomIcons.setVisibility(View.INVISIBLE);
			loadUserAvatars(data);
		} else {
			// For other users, group type 1 shows the member line and the default group icon; any
			// other group type hides the member line completely and shows the composite.
			if (data.getGroupType() == 1) {
				mGroupUsersDisplayText.setVisibility(View.VISIBLE);
				mRoomThumber.setVisibility(View.INVISIBLE);
				mRoomIcons.setVisibility(View.VISIBLE);
				mRoomIcons.setImageURI(ImageResUtils
						.getResourceUri(R.drawable.icon_default_groups));
			} else {
				mGroupUsersDisplayText.setVisibility(View.GONE);
				mRoomThumber.setVisibility(View.VISIBLE);
				mRoomIcons.setVisibility(View.INVISIBLE);
				loadUserAvatars(data);
			}
		}
	}

	private void loadUserAvatars(Groups data) {

		// Passes the group's banner users to the composite view; the callback's result is not
		// used.
		mRoomThumber.updateThumber(data.getBannerUsers(),
				new CustomChatRoomThumber.LoadIconCallBack() {

					@Override
					public void loadResult(String currentAvatars) {
					}
				});

	}

	/**
	 * 拼接群内名字包含搜索文字的成员名称
	 * 
	 * @param data
	 * @param speciUserTexts
	 * @return
	 */
	public String getDisplayText(Groups data, String speciUserTexts) {

		// If the logged-in user has no record in this group, members are queried as if the user
		// type were 1. With the search text "an" and members Jan, Bo and Ian, the result is the
		// prefix string, a space, then "Jan,Ian".
		String loginUserId = PsPushUserData.getUserId();
		// 根据每个群组的session_id得到群里各个用户信息
		User loginUser = UserFunctionRepository.getUserByUserIdAndSessonId(
				loginUserId, data.getGroupId());
		List<User> users = UserFunctionRepository
				.getUsersByGroupIdAndLoginUserType(data.getGroupId(),
						loginUser == null ? 1
								: loginUser.getUserType());
		StringBuilder builder = new StringBuilder(getResources().getString(
				R.string.message_list_search_group_text_start));
		builder.append(" ");
		for (int i = 0; i < users.size(); i++) {
			User user = users.get(i);
			// Matching is a case-sensitive substring test on the real name.
			if (user.getRealName().contains(speciUserTexts)) {
				builder.append(user.getRealName());
				builder.append(",");
			}
		}
		String res = builder.toString();
		// Cuts off the trailing comma; if no member name matches there is no comma and the text is
		// returned as it is.
		int lastComma = res.lastIndexOf(",");
		return lastComma < 0 ? res : res.substring(0, lastComma);
	}

	/**
	 * 设置指定文字具有指定颜色
	 * 
	 * @param text
	 *            文字
	 * @param specifiedTexts
	 *            指定文字
	 * @param color
	 *            颜色
	 * @return {@link SpannableStringBuilder}
	 */
	public SpannableStringBuilder getSpecifiedTextsColor(String text,
			String specifiedTexts, int color) {
		// Each colouring search starts at the first ':' in the text (a missing ':' gives -1, which
		// indexOf treats as 0), and every comma moves that start forward. Trace for "P: Jan,Ian"
		// with "an": start at 1, so indices 4-5 are coloured; the comma at 6 becomes the new
		// start. After the loop, the search from the last comma colours 8-9.
		int sTextLength = specifiedTexts.length();
		String token = ",";
		SpannableStringBuilder styledText = new SpannableStringBuilder(text);
		int operTextStartIndex = text.indexOf(":");
		int operTextEndIndex;
		int operTextIndex;
		int start = 0;
		while (text.indexOf(token, start) >= 0
				&& start < text.length()) {
			operTextEndIndex = text.indexOf(token, start);
			// 把文字中间的搜索字段着色
			operTextIndex = text.indexOf(specifiedTexts, operTextStartIndex);
			styledText.setSpan(new ForegroundColorSpan(color), operTextIndex,
					operTextIndex + sTextLength,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			operTextStartIndex = operTextEndIndex;
			start = text.indexOf(token, start) + token.length();
		}
		// 把文字最后的搜索字段着色
		operTextStartIndex = text.lastIndexOf(token);
		operTextIndex = text.indexOf(specifiedTexts, operTextStartIndex);
		if (operTextIndex >= 0) {
			styledText.setSpan(new ForegroundColorSpan(color), operTextIndex,
					operTextIndex + sTextLength,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return styledText;
	}

	@Override
	public void setSelectable(boolean selectable) {

	}

	@Override
	public void setXSelected(boolean selected) {

	}

	@Override
	public void setSelectionListener(SelectionListener<Entry> listener) {
		this.mListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			// Sets the group-search action on the group so the listener can route the selection.
			mData.setIntent(new Intent("renyuxian.intent.action.message.list.group.search.seleted"));
			mListener.onSelectionChanged(mData, true);
		}
	}
}
