/*
 * A list row that shows one user's avatar and real name. populate casts the Entry to User and
 * fills the views. A tap on rl_user tags that user with an Intent carrying the at-someone action
 * and reports it as selected through the SelectionListener. The selectable and selected setters do
 * nothing.
 */
package com.sylalin.app.widget.message;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import database.User;

import utan.renyuxian.R;

public class ItemAtUser extends RelativeLayout implements Populatable<Entry>, View.OnClickListener, Selectable<Entry> {

	// UI
	private SimpleDraweeView mIvAvatar;
	private TextView mTvRealname;

	// Data
	private User mData;

	private SelectionListener<Entry> mListener;

	public ItemAtUser(Context context) {
		this(context, null);
	}

	public ItemAtUser(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		// 1. get convertView
		View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_chat_at_user, null);

		// 2. get view
		mIvAvatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_avatar);
		mTvRealname = (TextView) convertView.findViewById(R.id.tv_realname);
		convertView.findViewById(R.id.rl_user).setOnClickListener(this);

		addView(convertView);
	}

	private void setData(User user) {
		// The avatar view is shown only when an avatar string exists. Its placeholder is chosen
		// from the user's sex.
		if (!TextUtils.isEmpty(user.getAvatar())) {
			mIvAvatar.setVisibility(View.VISIBLE);
			mIvAvatar.getHierarchy().setPlaceholderImage(UserPropertiesUtils.getUserDefaultAvatarRes(user.getSex()));
		} else {
			mIvAvatar.setVisibility(View.GONE);
		}

		// Only values starting with "http" are loaded, so a non-empty value without that prefix
		// leaves just the placeholder.
		if (!TextUtils.isEmpty(user.getAvatar()) && user.getAvatar().startsWith("http")) {
			mIvAvatar.setImageURI(Uri.parse(user.getAvatar()));
		}

		mTvRealname.setText(user.getRealName());
	}

	@Override
	public void populate(Entry data) {
		if (data != null) {
			// The cast throws ClassCastException if the Entry is not a User.
			this.mData = (User) data;
			setData(mData);
		}
	}

	@Override
	public void onClick(View v) {
		// The action stays empty for any other id, but only rl_user is given this listener in
		// initView.
		String action = "";
		switch (v.getId()) {
		case R.id.rl_user:
			action = "renyuxian.intent.action.message.atsomeone";
			break;
		default:
			break;
		}
		// populate must run before a tap arrives, because mData is dereferenced here.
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
	public void setSelectionListener(SelectionListener<Entry> mListener) {
		this.mListener = mListener;
	}

	@Override
	public void setXSelected(boolean selected) {
		
	}
}
