/*
 * Shows one user avatar in a grid cell. populate casts the entry to User, and setData loads the
 * avatar, falling back to a fixed rounded default image when the download fails. Tapping the
 * avatar stamps the User with a message-user-click Intent action and reports it to the
 * SelectionListener. The listener is called without a null check, so setSelectionListener must run
 * before the first tap.
 */
package com.sylalin.app.widget.daka;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sylalin.app.data.Entry;
import com.sylalin.app.model.ImageLoader;
import com.sylalin.app.model.Intent;
import com.sylalin.app.utils.image.ImageUtils;
import com.sylalin.app.widget.CircularImage;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import database.User;

import utan.renyuxian.R;

public class ItemNoSportDakaCoach extends LinearLayout implements Populatable<Entry>,View.OnClickListener,Selectable<Entry>{
	
	private CircularImage mUserAvatar;
	private User mUser;
	private SelectionListener<Entry> mListener;
	
	
	public ItemNoSportDakaCoach(Context context) {
		this(context, null);
	}
	
	public ItemNoSportDakaCoach(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView() {
		View view =View.inflate(getContext(), R.layout.gridview_two, null);
		// In gridview_two the avatar view has the id iv_breakfast, which onClick matches on. Its
		// click listener is attached here, before any data is set.
		mUserAvatar = (CircularImage) view.findViewById(R.id.iv_breakfast);
		addView(view);
		mUserAvatar.setOnClickListener(this);
	}

	private void setData() {
		ImageLoader.display(mUserAvatar, mUser.getAvatar(), new ImageLoader.DownLoadBitmapListener() {
			
			@Override
			public void onDownLoadFailed(String url, Bitmap bitmap) {
				// Whatever the user, the fallback is always the default_detail_female drawable,
				// rounded with a corner value of 30.
				mUserAvatar.setImageBitmap(ImageUtils.getRoundedCornerBitmap(
						BitmapFactory.decodeResource(getResources(),R.drawable.default_detail_female), 
						30));
			}
			
			@Override
			public void onDownLoadCompleted(String url, Bitmap bitmap) {
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_breakfast:
			Intent intent = new Intent();
			intent.setAction("renyuxian.intent.action.message.user.click");
			mUser.setIntent(intent);
			// Reports the same User object stored by populate, with selected always true.
			mListener.onSelectionChanged(mUser, true);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void populate(Entry data) {
		// A null entry leaves the previous user and avatar in place.
		if (data != null) {
			mUser = (User) data;
			setData();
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
		mListener = listener;
	}

	
}
