/*
 * Renders one cell of the coach's beauty-photo grid, three cells across, and turns taps into
 * action intents for a listener. populate casts the entry to CoachEditInfoActivity.PhotoClass, and
 * setData chooses the picture by its type: "add" shows a placeholder with no delete badge, "photo"
 * loads a local file, and anything else loads its network URL. The progress spinner and the small
 * status icon follow the entry's two flags. On a tap, onClick writes a new Intent onto the same
 * PhotoClass and passes it to the listener, so the receiver reads the chosen action from the entry
 * itself.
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

public class ItemCoachEditBeautyPhoto extends LinearLayout implements Populatable<Entry>,View.OnClickListener,Selectable<Entry> {
	private CoachEditInfoActivity.PhotoClass mData;
	/**
	 * Side length in pixels of the square picture, computed once per view from the screen width.
	 */
	private int mCellBeauty;
	private String mAction;
	private SelectionListener<Entry> mListener;
	private SimpleDraweeView sdv;
	private ImageView mSmallIcon;
	private ProgressBar mProgressBar;
	private ImageView mDelIcon;
	
	public ItemCoachEditBeautyPhoto(Context context) {
		this(context, null);
	}

	public ItemCoachEditBeautyPhoto(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		// Screen width less a 90dp margin, split into three. Example: if the screen is 1080 px and
		// dip2px(90) gives 270, each cell is (1080 - 270) / 3 = 270 px.
		mCellBeauty = (ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(90)) / 3;
		View  perIcon = View.inflate(getContext(), R.layout.item_coach_per_beauty_view, null);
	    sdv = (SimpleDraweeView) perIcon.findViewById(R.id.iv_happy_pic1);
	    sdv.setOnClickListener(this);
		ViewGroup.LayoutParams pl = sdv.getLayoutParams();
		pl.width = mCellBeauty;
		pl.height = mCellBeauty;
		sdv.setLayoutParams(pl);

		mDelIcon = (ImageView) perIcon.findViewById(R.id.del_icon);
		mDelIcon.setOnClickListener(this);

		ViewGroup.LayoutParams mIconPl = mDelIcon.getLayoutParams();
		// The delete badge is 20% of the cell, truncated, so a 270 px cell gives a 54 px badge.
		mIconPl.width = (int) (mCellBeauty * 0.2);
		mIconPl.height = (int) (mCellBeauty * 0.2);
		mDelIcon.setLayoutParams(mIconPl);
		mSmallIcon = (ImageView) perIcon.findViewById(R.id.small_icon);
		mProgressBar = (ProgressBar) perIcon.findViewById(R.id.progress);
		addView(perIcon);
	}

	@Override
	public void onClick(View view) {
		Intent intent= new Intent();
		switch (view.getId()) {
		case R.id.iv_happy_pic1:
			// Order matters here. An add cell always opens the editor, even if its small-icon flag
			// is set. Otherwise a set small-icon flag sends the failure action in place of
			// enlarging.
			if ("add".equals(mData.getType())) {
				mAction = "renyuxian.intent.action.coach.nine.edit_view";
				intent.setAction(mAction);
				mData.setIntent(intent);
				mListener.onSelectionChanged(mData, true);
				
			} else if (mData.isShowSmallIcon()) {
				mAction = "renyuxian.intent.action.coach.uploade.nine.image.failure";
				intent.setAction(mAction);
				mData.setIntent(intent);
				mListener.onSelectionChanged(mData, true);
			}else {
				mAction = "renyuxian.intent.action.coach.nine.enlarge_picture";
				intent.setAction(mAction);
				mData.setIntent(intent);
				mListener.onSelectionChanged(mData, true);
			}
			break;

		case R.id.del_icon:
			mAction = "renyuxian.intent.action.coach.nine.del_icon";
			intent.setAction(mAction);
			mData.setIntent(intent);
			mListener.onSelectionChanged(mData, true);
			break;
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
		// getType must not be null here, since equals is called on it.
		if (mData.getType().equals("add")) {
			sdv.setImageURI(ImageResUtils.getResourceUri(R.drawable.coach_qualication_icon));
			mDelIcon.setVisibility(View.GONE);
		} else  if(mData.getType().equals("photo")){
			sdv.setImageURI(Uri.fromFile(mData.getPhotoUrl()));
			mDelIcon.setVisibility(View.VISIBLE);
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
		// A null argument is ignored, so once set the listener can be replaced but not cleared.
		if(listener != null){
			this.mListener = listener;
		}
		
	}
}
