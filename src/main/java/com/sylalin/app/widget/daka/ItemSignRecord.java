/*
 * Shows one day's meal check-in row: a user avatar, three meal photos, a calorie figure and a
 * marker for whether any meal has comments. A list adapter calls populate with a DakaRecord, and
 * setData fills the views from it. Only then does setData attach this view as click listener, so
 * taps before the first populate are not delivered. onClick stamps an action onto the shared
 * record, plus a meal number for meal photos, and hands the record to the SelectionListener.
 */
package com.sylalin.app.widget.daka;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.daka.DakaRecord;
import com.sylalin.app.model.Intent;
import com.sylalin.app.utils.image.ImageUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

public class ItemSignRecord extends LinearLayout implements
		Populatable<Entry>, View.OnClickListener, Selectable<Entry> {	

	private TextView mTvCaloric;
	private SimpleDraweeView mIvAvatar;
	private SimpleDraweeView mIvBreakfast;
	private SimpleDraweeView mIvLunch;
	private SimpleDraweeView mIvDinner;
	private ImageView mIvHaveComment;

	/**
	 * The record last passed to populate; onClick writes its dakaType and intent, so those values
	 * stay on the record after the click.
	 */
	private DakaRecord mData;
	private SelectionListener<Entry> mListener;

	public ItemSignRecord(Context context) {
		this(context, null);
	}

	public ItemSignRecord(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		View convertView = null;
		convertView = LayoutInflater.from(getContext()).inflate(
				R.layout.item_sign_record, null);
		mIvAvatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_avatar);
		mIvBreakfast = (SimpleDraweeView) convertView
				.findViewById(R.id.iv_breakfast);
		mIvLunch = (SimpleDraweeView) convertView.findViewById(R.id.iv_lunch);
		mIvDinner = (SimpleDraweeView) convertView.findViewById(R.id.iv_dinner);
        mIvHaveComment = (ImageView) convertView.findViewById(R.id.iv_hava_comment);
        mTvCaloric = (TextView) convertView.findViewById(R.id.tv_caloric);
		addView(convertView);
	}

	private void setData(DakaRecord data) {
		mIvAvatar.setImageURI(Uri.parse(data.getAvatar()));
		if (data.getBreakfast() != null && data.getBreakfast().size()>0 && data.getBreakfast().get(0).startsWith("http")) {
			mIvBreakfast
					.setImageURI(Uri.parse(data.getBreakfast().get(0)));
		} else {
			mIvBreakfast
					.setImageURI(ImageUtils
							.getResourceUri(R.drawable.icon_breakfast));
		}
		if (data.getLunch() != null && data.getLunch().size()>0 &&    data.getLunch().get(0).startsWith("http")) {
			mIvLunch.setImageURI(Uri.parse(data
					.getLunch().get(0)));
		} else {
			mIvLunch.setImageURI(ImageUtils
					.getResourceUri(R.drawable.icon_lunch));
		}
		if (data.getDinner() != null && data.getDinner().size()>0 &&    data.getDinner().get(0).startsWith("http")) {
			mIvDinner.setImageURI(Uri.parse(data
					.getDinner().get(0)));
		} else {
			mIvDinner.setImageURI(ImageUtils
					.getResourceUri(R.drawable.icon_dinner));
		}
		// The comment marker is hidden only when all three counts are zero or below; a single
		// breakfast comment (bPTotalCnt 1) is enough to show it.
		if(data.getbPTotalCnt()<=0&&data.getdPTotalCnt()<=0&&data.getlPTotalCnt()<=0){
			mIvHaveComment.setVisibility(View.GONE);
		}else{
			mIvHaveComment.setVisibility(View.VISIBLE);
		}
		if(data.getIndex()==2){
			mTvCaloric.setTextColor(getResources().getColor(R.color.utan_renyuxian_main));
		}else{
			mTvCaloric.setTextColor(getResources().getColor(R.color.utan_renyuxian_square_sub));
		}
		// Non-positive calories show the "- -" placeholder instead of 0, while 350 shows "350".
		if(data.getCaloric()>0){
			mTvCaloric.setText(""+data.getCaloric());
		}else{
			mTvCaloric.setText("- -");
		}
		mIvAvatar.setOnClickListener(this);
		mIvBreakfast.setOnClickListener(this);
		mIvLunch.setOnClickListener(this);
		mIvDinner.setOnClickListener(this);
	}

	@Override
	public void populate(Entry data) {

		if (data != null) {
			mData = (DakaRecord) data;
			setData(mData);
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

	@Override
	public void onClick(View v) {
		// The default action covers the three meal photos; only the avatar replaces it with the
		// user-click action. Meal photos also set dakaType to 1, 2 or 3 for breakfast, lunch and
		// dinner.
		Intent intent = new Intent();
		intent.setAction("renyuxian.intent.action.sign.select.daka.photo");
		switch (v.getId()) {
		case R.id.iv_avatar:
			intent.setAction("renyuxian.intent.action.message.user.click");
			break;
		case R.id.iv_breakfast:
			mData.setDakaType(1);
			break;
		case R.id.iv_lunch:
			mData.setDakaType(2);
			break;
		case R.id.iv_dinner:
			mData.setDakaType(3);
			break;
		default:
			break;
		}
		// Without a listener no intent is attached and nothing is reported, though a meal tap has
		// already changed dakaType.
		if (mListener != null) {
			mData.setIntent(intent);
			mListener.onSelectionChanged(mData, true);
		}

	}
}
