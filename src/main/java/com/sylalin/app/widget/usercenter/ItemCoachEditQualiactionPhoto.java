/*
 * Renders one cell of the coach's qualification-photo grid, four cells across, and reports taps as
 * action intents. populate casts the entry to CoachEditInfoActivity.PhotoClass. setData picks the
 * image by type ("add" placeholder, "photo" local file, otherwise network URL) and shows the
 * progress spinner and small icon from the entry's flags. onClick stores an Intent with the chosen
 * action on that same entry, then makes a single listener call after the switch, which is skipped
 * when no listener is set.
 */
package com.sylalin.app.widget.usercenter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.ui.account.loginfragment.CoachEditInfoActivity;
import com.sylalin.app.utils.image.ImageResUtils;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

public class ItemCoachEditQualiactionPhoto extends LinearLayout implements Populatable<Entry>,View.OnClickListener,Selectable<Entry> {
	private CoachEditInfoActivity.PhotoClass mData;
	private int mCell;
	private String mAction;
	private SelectionListener<Entry> mListener;
	private SimpleDraweeView sdv;
	private ImageView mSmallIcon;
	private ProgressBar mProgressBar;
	private ImageView mDelIcon;
	
	public ItemCoachEditQualiactionPhoto(Context context) {
		this(context, null);
	}

	public ItemCoachEditQualiactionPhoto(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		// Screen width less 99dp, split into four. Example: with a 1080 px screen and dip2px(99) =
		// 297, the cell is (1080 - 297) / 4 = 195 px, because integer division drops the .75.
		mCell = (ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(99)) / 4;
		View  perIcon = View.inflate(getContext(), R.layout.item_coach_per_fresco_view, null);
	    mDelIcon = (ImageView) perIcon.findViewById(R.id.del_icon);
	    mSmallIcon = (ImageView) perIcon.findViewById(R.id.small_icon);
	    mProgressBar = (ProgressBar) perIcon.findViewById(R.id.progress);
		sdv = (SimpleDraweeView) perIcon.findViewById(R.id.iv_pic1);
		sdv.setOnClickListener(this);
		mDelIcon.setOnClickListener(this);
		ViewGroup.LayoutParams mIconPl = mDelIcon.getLayoutParams();
		// The delete badge is 30% of the cell, so a 195 px cell gives 58.5, truncated to 58 px.
		mIconPl.width = (int) (mCell * 0.3);
		mIconPl.height = (int) (mCell * 0.3);
		mDelIcon.setLayoutParams(mIconPl);
		
		ViewGroup.LayoutParams pl = sdv.getLayoutParams();
		pl.width = mCell;
		pl.height = mCell;
		sdv.setLayoutParams(pl);
		addView(perIcon);
	}

	@Override
	public void onClick(View view) {
		Intent intent= new Intent();
		switch (view.getId()) {
		// Only the delete badge and the picture have this listener, so one of the two cases always
		// sets the intent before the call below.
		case R.id.del_icon:
			mAction = "renyuxian.intent.action.coach.four.del_icon";
			intent.setAction(mAction);
			mData.setIntent(intent);
			break;
		case R.id.iv_pic1:
			if ("add".equals(mData.getType())) {
				mAction = "renyuxian.intent.action.coach.four.edit_view";
				intent.setAction(mAction);
				mData.setIntent(intent);
			} else if (mData.isShowSmallIcon()) {
				mAction = "renyuxian.intent.action.coach.uploade.four.image.failure";
				intent.setAction(mAction);
				mData.setIntent(intent);
			} else {
				// Unlike the other three actions here, this action string carries no grid-size
				// segment.
				mAction = "renyuxian.intent.action.coach.enlarge_picture";
				intent.setAction(mAction);
				mData.setIntent(intent);
			}
			break;
		}
		// One notification for every tap, made after the intent is stored, so the listener sees
		// the updated entry.
		if (mListener != null) {
			mListener.onSelectionChanged(mData, true);
		}
	}

	@Override
	public void populate(Entry data) {
		if (data != null) {
			mData = (CoachEditInfoActivity.PhotoClass) data;
			setData();
		}
	}

	private void setData() {
		if (mData.getType().equals("add")) {
			sdv.setImageURI(ImageResUtils.getResourceUri(R.drawable.coach_qualication_icon));
			mDelIcon.setVisibility(View.GONE);
		} else if (mData.getType().equals("photo")){
			mDelIcon.setVisibility(View.VISIBLE);
			sdv.setImageURI(Uri.fromFile(mData.getPhotoUrl()));
		}else  if(!TextUtils.isEmpty(mData.getNetIconUrl())){
			mDelIcon.setVisibility(View.VISIBLE);
			sdv.setImageURI(Uri.parse(mData.getNetIconUrl()));
		}
		if (mData.isShowProgress()) {
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mProgressBar.setVisibility(View.GONE);
		}
		if (mData.isShowSmallIcon()) {
			mSmallIcon.setVisibility(View.VISIBLE);
		} else {
			mSmallIcon.setVisibility(View.GONE);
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
		// Null listeners are ignored, so a set listener can be replaced but not removed.
		if(listener != null){
			this.mListener = listener;
		}
		
	}
}
