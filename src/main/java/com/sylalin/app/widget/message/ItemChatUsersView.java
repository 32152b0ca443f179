/*
 * Shows one user row in a chat user list. populate casts the Entry to a User, fills the avatar,
 * display name and type badge through setData, then makes the whole row its own click listener. A
 * click stamps a fixed action Intent on the stored User and passes it to the listener given
 * through setSelectionListener. The click handler is only attached in populate, so mData is
 * already set whenever onClick runs from a click. The two selection-state methods do nothing.
 */
package com.sylalin.app.widget.message;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import database.User;

import utan.renyuxian.R;

public class ItemChatUsersView extends LinearLayout implements Populatable<Entry>, Selectable<Entry>, View.OnClickListener
{
	private SimpleDraweeView mAvatarView;
	private ImageView mUserTypeView;
	private TextView mRealNameView;
	
	private User mData;
	private SelectionListener<Entry> mListener;

	public ItemChatUsersView(Context context)
	{
		this(context, null);
	}

	public ItemChatUsersView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	private void initView()
	{
		// The layout is inflated with no parent and then added as a child. Its root therefore gets
		// this LinearLayout's default layout params rather than the ones in the XML.
		View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_chat_user, null);
		mAvatarView = (SimpleDraweeView) convertView.findViewById(R.id.iv_avatar);
		mUserTypeView = (ImageView) convertView.findViewById(R.id.iv_user_type);
		mRealNameView = (TextView) convertView.findViewById(R.id.tv_realname);
		addView(convertView);
	}

	private void setData(User user)
	{
		// The placeholder is chosen by sex and set before the image URI. A row without a usable
		// URL then shows a sex-specific default avatar.
		mAvatarView.getHierarchy().setPlaceholderImage(
				UserPropertiesUtils.getUserDefaultAvatarRes(user.getSex()));
		// Only http or https values are loaded; otherwise the image is cleared so the placeholder
		// shows on a recycled row.
		if (!TextUtils.isEmpty(user.getAvatar()) && user.getAvatar().startsWith("http"))
			mAvatarView.setImageURI(Uri.parse(user.getAvatar()));
		else
			mAvatarView.setImageURI((Uri) null);
		// The signed-in user, whose id matches the push-session id, is always shown by real name.
		// For anyone else a non-empty remark name wins, and a null or empty remark falls back to
		// the real name.
		if(user.getUserId().equals(PsPushUserData.getUserId()))
			mRealNameView.setText(user.getRealName());
		else
			mRealNameView.setText(TextUtils.isEmpty(user.getRemarkName()) ? user.getRealName() : user.getRemarkName());
		// Type 0 hides the badge; other types make it visible again on a recycled row.
		if (user.getUserType() != 0)// 显示用户类型标识
		{
			mUserTypeView.setImageResource(UserPropertiesUtils.getUserTypeRes(user.getUserType()));
			mUserTypeView.setVisibility(View.VISIBLE);
		}
		else
			mUserTypeView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v)
	{
		if (mListener != null)
		{
			// The same User object is reused on every click and gets a fresh Intent each time. The
			// listener is then told the entry is selected (true).
			mData.setIntent(new Intent("renyuxian.intent.action.user.click"));
			mListener.onSelectionChanged(mData, true);
		}
	}

	@Override
	public void populate(Entry data)
	{
		if (data != null)
		{
			// The cast assumes every non-null Entry here is a User, and any other subtype throws
			// ClassCastException. Null data leaves the previous binding and click state untouched.
			mData = (User) data;
			setData(mData);
			this.setOnClickListener(this);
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
