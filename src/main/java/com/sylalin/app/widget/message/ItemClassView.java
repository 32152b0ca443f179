/*
 * Class-list row showing a group's name with either a collage of member avatars or a fixed default
 * group icon. Construction inflates the layout and adds a CustomChatRoomThumber into its
 * placeholder container. populate casts the entry to Groups, fills the row and makes the whole row
 * clickable. A tap attaches an intent with a class-selected action to the stored group and reports
 * it to the selection listener.
 */
package com.sylalin.app.widget.message;

import android.content.Context;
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

import database.Groups;

import utan.renyuxian.R;

public class ItemClassView extends LinearLayout implements Populatable<Entry> ,Selectable<Entry>,View.OnClickListener{
	private Groups mData;
	private RelativeLayout mChatThumerLayout;
	private TextView mChatRoomName;
	private CustomChatRoomThumber mRoomThumber;
	private SimpleDraweeView mRoomIcons;
	private SelectionListener<Entry> mListener;
	public ItemClassView(Context context) {
		this(context, null);
	}

	public ItemClassView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		View convertView = LayoutInflater.from(getContext()).inflate( R.layout.item_class_list, null);

		mChatThumerLayout = (RelativeLayout) convertView
				.findViewById(R.id.chat_room_thumber_rl);
		// The thumbnail view is created in code and inserted into the layout's container rather
		// than inflated from XML.
		mRoomThumber = new CustomChatRoomThumber(getContext());
		mChatThumerLayout.addView(mRoomThumber);
		mChatRoomName = (TextView) convertView
				.findViewById(R.id.chat_room_name);
		mRoomIcons = (SimpleDraweeView) convertView.findViewById(R.id.icon_chat_room);
		addView(convertView);
	}

	@Override
	public void populate(Entry data) {
		if (data != null) {
			mData = (Groups) data;
			setData(mData);
			// The click listener is added only here, so a row becomes clickable only after it has
			// held data, and mData is set whenever onClick runs.
			setOnClickListener(this);
		}
	}

	private void setData(Groups data) {
		mChatRoomName.setText(data.getName());
		// Users of type 0 always see the avatar collage; for other user types a group type of 1
		// shows the default group icon and any other group type uses the collage. The two views
		// swap between VISIBLE and INVISIBLE, so both keep their space in the layout.
		if(PsPushUserData.getUser().getUserType()==0){
			mRoomThumber.setVisibility(View.VISIBLE);
			mRoomIcons.setVisibility(View.INVISIBLE);
			loadUserAvatars(data);
		}else{
			if(data.getGroupType()==1){
			mRoomThumber.setVisibility(View.INVISIBLE);
			mRoomIcons.setVisibility(View.VISIBLE);
			mRoomIcons.setImageURI(ImageResUtils.getResourceUri(R.drawable.icon_default_groups));
		}else {
			mRoomThumber.setVisibility(View.VISIBLE);
			mRoomIcons.setVisibility(View.INVISIBLE);
			loadUserAvatars(data);
		}
		}
		
	}
	
	


	/**
	 * 加载用户的缩略图
	 */
	private void loadUserAvatars(Groups data) {
		// The group's banner users feed the collage; the callback receives an icon URL but does
		// nothing with it.
		mRoomThumber.updateThumber(data.getBannerUsers(),
				new CustomChatRoomThumber.LoadIconCallBack() {
					@Override
					public void loadResult(String iconUrl) {
						
					}
				});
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

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			Intent intent = new Intent("renyuxian.intent.action.class.selected");
			mData.setIntent(intent);
			mListener.onSelectionChanged(mData, true);
		}
	}
}
