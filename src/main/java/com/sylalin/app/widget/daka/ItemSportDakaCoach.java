/*
 * A list row that summarises a coach's sport records. It shows the avatar, name, total calories
 * and record count from a DakaCoachSport, and lists the per-sport DakaSportRecord entries in a
 * nested ListView. Tapping the record header flips each record's showUi flag and reports the data
 * to the SelectionListener with a refresh-sport action. The nested ItemSportPerDakaCoach rows read
 * that flag when they are bound, so the flip shows once those rows are bound again.
 */
package com.sylalin.app.widget.daka;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.daka.DakaCoachSport;
import com.sylalin.app.data.daka.DakaSportRecord;
import com.sylalin.app.model.ImageLoader;
import com.sylalin.app.model.Intent;
import com.sylalin.app.utils.image.ImageUtils;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.widget.CircularImage;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

public class ItemSportDakaCoach extends LinearLayout implements Populatable<Entry>,View.OnClickListener,Selectable<Entry>{
	
	private CircularImage mAvatar;
	private TextView mUserName;
	private TextView mTotalCal;
	private ImageView mArrow;
	private TextView mSportRecordNum;
	private ListView mListView;
	private DakaCoachSport mData;
	private EntryAdapter mEntryAdapter;
	private SelectionListener<Entry> mListener;
	private LinearLayout mLlLayout;
	
	public ItemSportDakaCoach(Context context){
		this(context,null);
	}
	
	public ItemSportDakaCoach(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * The inflated layout becomes this row's single child. The adapter is created once here and
	 * reused by every later populate call.
	 */
	private void initView() {
		View view = View.inflate(getContext(), R.layout.item_coach_sport_daka_view, null);
		mAvatar = (CircularImage) view.findViewById(R.id.iv_avatar);
		mUserName = (TextView) view.findViewById(R.id.user_name);
		mTotalCal = (TextView) view.findViewById(R.id.total_cal);
		mArrow = (ImageView) view.findViewById(R.id.iv_arrow);
		mSportRecordNum = (TextView) view.findViewById(R.id.tv_sport_record_num);
		mLlLayout = (LinearLayout) view.findViewById(R.id.ll_record);
		mLlLayout.setOnClickListener(this);
		mListView = (ListView) view.findViewById(R.id.lv_item);
		mEntryAdapter = new EntryAdapter(getContext());
		mListView.setAdapter(mEntryAdapter);
		addView(view);
	}
	
	private void setData() {
		if(mData != null){
			if (!TextUtils.isEmpty(mData.getAvatar())) {
				// No load starts for an empty avatar URL, so a reused row keeps whatever image it
				// showed before.
				ImageLoader.display(mAvatar, mData.getAvatar(), new ImageLoader.DownLoadBitmapListener() {
					
					@Override
					public void onDownLoadFailed(String url, Bitmap bitmap) {
						// When the download fails, the default image is shown instead, with its
						// corners rounded by 30.
						mAvatar.setImageBitmap(ImageUtils.getRoundedCornerBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.default_detail_female), 30.0F));
					}
					
					@Override
					public void onDownLoadCompleted(String url, Bitmap bitmap) {
					}
				});
			}
			mUserName.setText(mData.getRealName());
			mTotalCal.setText(""+mData.getTotalCaloric());
			mSportRecordNum.setText(""+mData.getSportRecoarNum());
			// Clearing first stops a rebound row from appending to the previous coach's records.
			mEntryAdapter.clear();
			for(Entry i : mData.getListEntrtPerSport().getEntries()){
				// Each record is marked to be drawn with ItemSportPerDakaCoach's class name as its
				// view.
				i.setViewName(ItemSportPerDakaCoach.class.getName());
				mEntryAdapter.add(i);
			}
			ScreenUtils.setListViewHeightBasedOnChildren(mListView);
			mEntryAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		String action = "";
		switch (v.getId()) {
		case R.id.ll_record:
			action = "com.sylalin.app.intent.action.refresh.sport";
			// Each record is toggled on its own, and the arrow is set on every pass, so it ends up
			// showing the new state of the last record. With no records, neither the flags nor the
			// arrow change.
			for(Entry i : mData.getListEntrtPerSport().getEntries()){
				DakaSportRecord dakaSportRecord = (DakaSportRecord)i;
				if(!dakaSportRecord.isShowUi()){
					dakaSportRecord.setShowUi(true);
					mArrow.setBackgroundResource(R.drawable.icon_pounch_sport_coach_down);
				}else{
					dakaSportRecord.setShowUi(false);
					mArrow.setBackgroundResource(R.drawable.icon_pounch_sport_coach_right);
				}
			}
			break;

		default:
			break;
		}
		// Only the ll_record click sets an action, so any other click reports nothing. The intent
		// is attached to mData so the listener can read the action from the entry it receives.
		if(mListener != null && mData != null && !TextUtils.isEmpty(action)){
			Intent intent = new Intent();
			intent.setAction(action);
			mData.setIntent(intent);
			mListener.onSelectionChanged(mData, true);
		}
	}
	
	@Override
	public void populate(Entry data) {
		// Entries of any other type are ignored, and the row keeps its previous content.
		if(data != null && data instanceof DakaCoachSport){
			mData = (DakaCoachSport)data;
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
