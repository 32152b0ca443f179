/*
 * Renders one chat row announcing a newly arrived user. populate casts the entry to Message, and
 * setData stores it and fills the text and avatar from its User. initView registers a click
 * listener only on contain_avatar. A click there tags the stored message with a custom Intent
 * action and hands it to the SelectionListener from setSelectionListener, so populate and
 * setSelectionListener must both have run before a click has any effect. The Selectable setters do
 * nothing, and onLongClick returns false.
 */
package com.sylalin.app.widget.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.model.ImageLoader;
import com.sylalin.app.model.Intent;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.utils.image.ImageUtils;
import com.sylalin.app.widget.CircularImage;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import database.Message;
import database.User;

import utan.renyuxian.R;

public class ItemMessageReportView extends RelativeLayout implements Populatable<Entry>, View.OnLongClickListener, Selectable<Entry>,
View.OnClickListener{

	private SelectionListener<Entry> mListener;
	private CircularImage mAvar;
	private TextView mTvContent;
	private LinearLayout linearLayout;
	/**
	 * Message from the last setData call; onClick reuses it, and it stays null until populate
	 * receives a non-null entry.
	 */
	private Message mData;
	
	public ItemMessageReportView(Context context) {
		this(context, null);
	}
	
	public ItemMessageReportView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		// The layout is inflated with no parent and then added as the only child, so its root
		// layout params are not applied against this view.
		View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_new_class_report_view, null);
		mAvar = (CircularImage) convertView.findViewById(R.id.iv_avatar);
		mTvContent = (TextView) convertView.findViewById(R.id.tv_content);
		linearLayout = (LinearLayout) convertView.findViewById(R.id.rl_layout);
		convertView.findViewById(R.id.contain_avatar).setOnClickListener(this);
		
		this.addView(convertView);
	}
	
	@Override
	public void onClick(View v) {
		
		// iv_avatar and rl_layout share the branch, but initView registers this listener only on
		// contain_avatar.
		switch(v.getId()){
		case R.id.iv_avatar:
		case R.id.rl_layout:
		case R.id.contain_avatar:
			if (mListener != null && mData != null) {
				Intent intent = new Intent();
				intent.setAction("com.sylalin.app.intent.action.click.new.class.report");
				// The intent is stored on the message itself, so the listener reads the action
				// from the entry it receives.
				mData.setIntent(intent);
				mListener.onSelectionChanged(mData, true);
			}
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	@Override
	public void populate(Entry data) {
		if (data != null) {
			setData((Message)data);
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
		this.mListener = listener;
	}

	private void setData(Message msg) {
		mData = msg;
		final User user = msg.getUser();
		// With no user, the text and avatar keep whatever an earlier message set on this recycled
		// view.
		if (user != null) {
			// A non-empty remark name wins over the real name, and either is followed by the same
			// fixed suffix.
			if(!TextUtils.isEmpty(user.getRemarkName())){
				mTvContent.setText(user.getRemarkName() + "新人前来报到");
			}else{
				mTvContent.setText(user.getRealName() + "新人前来报到");
			}
			
			// A non-empty URL goes to ImageLoader. On failure the URL is cleared on the User and a
			// default picture for the user's sex is drawn with a corner radius of 30.
			if (!TextUtils.isEmpty(user.getAvatar())) {
				ImageLoader.display(mAvar, user.getAvatar(),
						new ImageLoader.DownLoadBitmapListener() {
							
							@Override
							public void onDownLoadFailed(String url, Bitmap bitmap) {
								user.setAvatar("");
								mAvar.setImageBitmap(ImageUtils
										.getRoundedCornerBitmap(
												BitmapFactory.decodeResource(getResources(),
														UserPropertiesUtils.getUserDefaultAvatarRes(user
																.getSex())),
																30.0f));
							}
							
							@Override
							public void onDownLoadCompleted(String url, Bitmap bitmap) {
							}
						});
			} else {
				// Sex value 1 selects the male default drawable, and any other value selects the
				// female one.
				if (user.getSex() == 1) {
					mAvar.setImageResource(R.drawable.default_seventy_pix_male);
				} else {
					mAvar.setImageResource(R.drawable.default_seventy_pix_female);
				}
			}
			
			
		}
	}
}
