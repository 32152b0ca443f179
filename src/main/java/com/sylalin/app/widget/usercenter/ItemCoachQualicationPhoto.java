/*
 * Shows one square photo for a coach entry and reports taps on it. populate casts the Entry to
 * CoachUserData and loads its photo URL into the image. A tap on the image stores an Intent
 * carrying an enlarge action on that same data object, then passes the object to the selection
 * listener. onClick reads both mData and mListener, so populate and setSelectionListener need to
 * run before the first tap.
 */
package com.sylalin.app.widget.usercenter;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.usercenter.CoachUserData;
import com.sylalin.app.model.Intent;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

public class ItemCoachQualicationPhoto extends LinearLayout implements
		Populatable<Entry>, View.OnClickListener, Selectable<Entry> {
	
	private SelectionListener<Entry> mListener;
	private SimpleDraweeView im;
	private CoachUserData mData;
	private String mAction = "";
	
	public ItemCoachQualicationPhoto(Context context) {
		this(context, null);
	}
	
	public ItemCoachQualicationPhoto(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView();
	}
	
	private void initView() {
		
    	// Four cells fit across the screen after subtracting three 18 dp gaps. If getScreenWidth
    	// gives 1080 and dip2px(54) gives 162, cell is 918 / 4 = 229 px, with the half pixel
    	// dropped by integer division.
    	int cell=(ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(18 * 3)) / 4;
    	
    	View perIcon = View.inflate(getContext(), R.layout.item_coach_qualication_icon_view, null);
    	im=(SimpleDraweeView) perIcon.findViewById(R.id.iv_pic);
    	im.setOnClickListener(this);
    	ViewGroup.LayoutParams layoutParams=im.getLayoutParams();
    	layoutParams.width=cell;
    	layoutParams.height=cell;
    	im.setLayoutParams(layoutParams);
    	
    	addView(perIcon);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.iv_pic:
        	mAction = "renyuxian.intent.action.coach.enlarge_picture";
        	intent.setAction(mAction);
        	// The listener receives no Intent argument, so the action travels on the data object
        	// itself.
        	mData.setIntent(intent);
        	mListener.onSelectionChanged(mData, true);
			break;

		default:
			break;
		}
	}
	@Override
	public void populate(Entry data) {
		if (data != null) {
			mData = (CoachUserData) data;
			setData();
		}
	}
	
	private void setData() {
		im.setImageURI(Uri.parse(mData.getPhotoUrl()));
	}

	@Override
	public void setSelectable(boolean selectable) {
		
	}

	@Override
	public void setXSelected(boolean isSelected) {
		
	}

	@Override
	public void setSelectionListener(SelectionListener<Entry> listener) {
		// A null listener is ignored and the earlier one stays in place.
		if (null != listener) {
			mListener = listener;
		}
	}
}
