/*
 * Shows one square feed entry as a card: a fixed background picture, an optional cover image, a
 * title, a formatted publish time and a like icon whose drawable follows the entry's liked flag. A
 * list adapter creates the view and then calls populate with each entry, which casts it to
 * SquareData, draws it and wires the clicks. A click stores an action intent on that same
 * SquareData and hands it to the selection listener. A tap on the like icon carries the zan
 * action, and a tap anywhere else on the card carries the detail action.
 */
package com.sylalin.app.widget.square;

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
import com.sylalin.app.data.square.SquareData;
import com.sylalin.app.model.Intent;
import com.sylalin.app.utils.image.ImageResUtils;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

public class ItemSquareTypeTutorial extends RelativeLayout implements
		Populatable<Entry>, Selectable<Entry>,View.OnClickListener {

	private SimpleDraweeView mIvPic;
	private SimpleDraweeView mIvZan;
	private SimpleDraweeView mIvBgPic;
	private SquareData mData;
	private TextView mTvTitle;
	private TextView mTvSub;
	private SelectionListener<Entry> mListener;

	public ItemSquareTypeTutorial(Context context) {
		this(context, null);
	}

	public ItemSquareTypeTutorial(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ItemSquareTypeTutorial(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Inflating with a null root drops the layout_ attributes of the layout's root element; the
	 * inflated tree is then added as this view's single child.
	 */
	private void initView() {
		View convertView = LayoutInflater.from(getContext()).inflate(
				R.layout.item_square_type02_tutorial, null);
		mIvZan = (SimpleDraweeView) convertView.findViewById(R.id.iv_zan);
		mIvBgPic =  (SimpleDraweeView) convertView.findViewById(R.id.iv_bg_pic);
		mIvPic = (SimpleDraweeView) convertView.findViewById(R.id.iv_pic);
		mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		mTvSub = (TextView) convertView.findViewById(R.id.tv_sub);
		addView(convertView);
	}

	@Override
	public void populate(Entry data) {
		if (data != null) {
			// The cast throws ClassCastException for any other Entry subtype; a null entry leaves
			// the previous content and listeners untouched.
			this.mData = (SquareData) data;
			setData(mData);
			// Click listeners are attached only here, so onClick cannot run before mData holds an
			// entry.
			mIvZan.setOnClickListener(this);
			setOnClickListener(this);
		}
	}

	private void setData(SquareData data) {
		
		if(data.isZan()){
			mIvZan.setImageURI(ImageResUtils.getResourceUri(R.drawable.icon_zan03));
		}else{
			mIvZan.setImageURI(ImageResUtils.getResourceUri(R.drawable.icon_zan01));
		}
		
		mIvBgPic.setImageURI(ImageResUtils.getResourceUri(R.drawable.bk_square_type02_tutorial));
		   // With an empty or null cover the cover view is not touched and keeps whatever it
		   // showed before.
		   if (!TextUtils.isEmpty(data.getCover())) {
		    	mIvPic.setImageURI(Uri.parse(data.getCover()));
		   }
		mTvTitle.setText(data.getTitle());
		// Multiplying by 1000L forces long arithmetic, so a value such as 1,700,000,000 becomes
		// 1,700,000,000,000 instead of overflowing an int.
		mTvSub.setText(String.valueOf(DateUtils.transferLongToDate(data.getPublishTime()*1000L)));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_zan:
			if (mListener != null) {
				mData.setIntent(new Intent("renyuxian.intent.action.square.zan"));
			    mListener.onSelectionChanged(mData, true);
			}
			break;
		// Reached for clicks on the card itself, the only other view given this listener.
		default:
			if (mListener != null) {
				mData.setIntent(new Intent("renyuxian.intent.action.square.detail"));
			    mListener.onSelectionChanged(mData, true);
			}
			break;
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
}
