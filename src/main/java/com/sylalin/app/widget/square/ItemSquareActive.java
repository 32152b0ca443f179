/*
 * A list-row view for an activity entry that inflates a layout with a background image, title,
 * intro, an optional time range, an optional address and an optional check button, and fills them
 * from ActiveData on populate. Each optional section is explicitly shown or hidden on every
 * populate, so recycled rows don't carry over earlier content. Pressing the button, which only
 * gets a click listener when the entry has an active URL, attaches a URL intent action to the data
 * and hands it to the selection listener.
 */
package com.sylalin.app.widget.square;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.square.ActiveData;
import com.sylalin.app.model.Intent;
import com.sylalin.app.utils.image.ImageResUtils;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

/**
 * 广场类型活动item
 */

public class ItemSquareActive extends RelativeLayout implements Populatable<Entry>, Selectable<Entry>,
		View.OnClickListener {

	private RelativeLayout mTopLayout;
	private SimpleDraweeView mSquareBgView;
	private TextView mTitleView;
	private TextView mContentView;
	private LinearLayout mTimeLayout;
	private TextView mTimeView;
	private LinearLayout mLocationLayout;
	private TextView mLocationView;
	private RelativeLayout mCheckLayout;
	private Button mBtnView;

	private SelectionListener<Entry> mListener;
	private ActiveData mData;

	public ItemSquareActive(Context context) {
		this(context, null);
	}

	public ItemSquareActive(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ItemSquareActive(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_square_active, null);
		mTopLayout = (RelativeLayout) convertView.findViewById(R.id.rl_square_active_view);
		mSquareBgView = (SimpleDraweeView) convertView.findViewById(R.id.iv_square_active_bg);
		mTitleView = (TextView) convertView.findViewById(R.id.tv_square_active_title);
		mContentView = (TextView) convertView.findViewById(R.id.tv_square_active_content);
		mTimeLayout = (LinearLayout) convertView.findViewById(R.id.ll_square_active_time);
		mTimeView = (TextView) convertView.findViewById(R.id.tv_square_active_time);
		mLocationLayout = (LinearLayout) convertView.findViewById(R.id.ll_square_active_location);
		mLocationView = (TextView) convertView.findViewById(R.id.tv_square_active_location);
		mCheckLayout = (RelativeLayout) convertView.findViewById(R.id.ll_check);
		mBtnView = (Button) convertView.findViewById(R.id.btn_check);

		addView(convertView);
	}

	@Override
	public void populate(Entry data) {
		if (data != null) {
			// The cast requires ActiveData; a null entry is ignored and the row keeps its previous
			// contents.
			mData = (ActiveData) data;
			setOnClickListener(this);
			setData(mData);
		}
	}

	private void setData(ActiveData data) {
		// With no picture URL, a bundled drawable is loaded through a resource URI, so the drawee
		// always gets a URI and a recycled row never keeps the previous entry's image.
		if (!TextUtils.isEmpty(data.getActivePicUrl())) {
			mSquareBgView.setImageURI(Uri.parse(data.getActivePicUrl()));
		} else {
			mSquareBgView.setImageURI(ImageResUtils.getResourceUri(R.drawable.icon_square_active_defualt_bg));
		}
		mTitleView.setText(data.getTitle());
		mContentView.setText(data.getIntro());
		// Only both timestamps being zero counts as "no time"; if just one is zero the range is
		// still shown, with the zero side formatted as well.
		if (data.getActiveStart() == 0 && data.getActiveEnd() == 0) {
			mTimeLayout.setVisibility(View.GONE);
		} else {
			String time = DateUtils.formatTime2yyMMddHHmm(data.getActiveStart()) + " --- "
					+ DateUtils.formatTime2yyMMddHHmm(data.getActiveEnd());
			mTimeView.setText(time);
			mTimeLayout.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(data.getActiveAddress())) {
			mLocationView.setText(data.getActiveAddress());
			mLocationLayout.setVisibility(View.VISIBLE);
		} else {
			mLocationLayout.setVisibility(View.GONE);
		}

		// When the URL is empty the whole check layout is hidden, so a button listener set for an
		// earlier entry on a recycled row can't be reached.
		if (!TextUtils.isEmpty(data.getActiveUrl())) {
			mCheckLayout.setVisibility(View.VISIBLE);
			mBtnView.setOnClickListener(this);
		} else {
			mCheckLayout.setVisibility(View.GONE);
		}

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
		// Both the row (registered in populate) and the button send clicks here; only the
		// btn_check id acts, so taps elsewhere on the row do nothing.
		switch (v.getId()) {
		case R.id.btn_check:
			if (mListener != null) {
				// The intent is attached before notifying so the listener can read its action from
				// the entry; without a listener nothing happens, and mData is already set because
				// this branch is only reachable after populate.
				mData.setIntent(new Intent("utan.renyuxian.intent.action.url"));
				mListener.onSelectionChanged(mData, true);
			}
			break;
		default:
			break;
		}
	}
}
