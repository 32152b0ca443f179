/*
 * Fills one coupon row. populate casts the entry to Coupon, setData colours and fills the text
 * views, and then the whole row becomes clickable. A click stamps the coupon with a coupon-select
 * Intent action and reports it to the SelectionListener. With no listener set the click is
 * dropped. The selection setters are empty, so the row keeps no selected state.
 */
package com.sylalin.app.widget.coupon;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import database.Coupon;

import utan.renyuxian.R;

/**
 * 我的优惠券item
 * 
 */
public class ItemCoupon extends RelativeLayout implements
		Populatable<Entry>, View.OnClickListener, Selectable<Entry>{
	
	private TextView mTvCouponContent;
	private TextView mTvCouponStatus;
	private TextView mTvCouponTitle;
	private TextView mTvCouponQuota;
	private TextView mTvCouponPeriod;
	private TextView mTvCouponYuan;
	
	private Coupon mData;
	private SelectionListener<Entry> mSelectionListener;
	
	public ItemCoupon(Context context) {
		this(context, null);
	}
	
	public ItemCoupon(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		View contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_coupon, null);
		mTvCouponContent = (TextView) contentView.findViewById(R.id.tv_coupon_content);
		mTvCouponStatus = (TextView) contentView.findViewById(R.id.tv_coupon_status);
		mTvCouponTitle = (TextView) contentView.findViewById(R.id.tv_coupon_title);
		mTvCouponQuota = (TextView) contentView.findViewById(R.id.tv_coupon_quota);
		mTvCouponPeriod = (TextView) contentView.findViewById(R.id.tv_coupon_period);
		mTvCouponYuan = (TextView) contentView.findViewById(R.id.tv_coupon_yuan);
		addView(contentView);
	}

	private void setData(Coupon data) {
		
		//控制字体颜色
		int couponStatus = data.getFlagStatus();
		// Statuses 3 and 4 give all five of these text views the user_data_left colour. Any other
		// status uses user_center_header_text for four of them and user_more_bt_bg for the status
		// text. The period text keeps its layout colour in both branches.
		if (couponStatus == 3 || couponStatus == 4) {
			mTvCouponYuan.setTextColor(getResources().getColor(R.color.user_data_left));
			mTvCouponQuota.setTextColor(getResources().getColor(R.color.user_data_left));
			mTvCouponTitle.setTextColor(getResources().getColor(R.color.user_data_left));
			mTvCouponContent.setTextColor(getResources().getColor(R.color.user_data_left));
			mTvCouponStatus.setTextColor(getResources().getColor(R.color.user_data_left));
		}
		else {
			mTvCouponYuan.setTextColor(getResources().getColor(R.color.user_center_header_text));
			mTvCouponQuota.setTextColor(getResources().getColor(R.color.user_center_header_text));
			mTvCouponTitle.setTextColor(getResources().getColor(R.color.user_center_header_text));
			mTvCouponContent.setTextColor(getResources().getColor(R.color.user_center_header_text));
			mTvCouponStatus.setTextColor(getResources().getColor(R.color.user_more_bt_bg));
		}
		
		
		int quota = (int) data.getLessenMoney().longValue();
		// Amounts above 99 get 39sp text and the rest get 58sp, so the wider number is drawn
		// smaller. For example, 120 is shown at 39sp and 50 at 58sp.
		if (quota > 99) {
			mTvCouponQuota.setTextSize(TypedValue.COMPLEX_UNIT_SP, 39);
		}else {
			mTvCouponQuota.setTextSize(TypedValue.COMPLEX_UNIT_SP, 58);
		}
		// Adding an empty string turns the int into its decimal text. Passing the int to
		// setText(int) would make it be read as a string resource id.
		mTvCouponQuota.setText(quota + "");
		mTvCouponStatus.setText(data.getStatusTitle());
		mTvCouponTitle.setText(data.getName());
		mTvCouponContent.setText(data.getLimitTitle());
		// The period line is the coupon_period string with the expire time appended directly, with
		// no separator added.
		String period = getResources().getString(R.string.coupon_period) + data.getExpireTime();
		mTvCouponPeriod.setText(period);
	}


	@Override
	public void populate(Entry data) {
		if (data != null) {
			// A non-null entry must be a Coupon or the cast throws. A null entry leaves the row
			// and its click handler unchanged.
			mData = (Coupon) data;
			setData(mData);
			setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View view) {
		if (mSelectionListener != null) {
			Intent intent = new Intent();
			intent.setAction("renyuxian.action.coupon.select");
			// The Intent is attached to the same Coupon object that populate stored, so the
			// listener reads the action from the data it receives.
			mData.setIntent(intent);
			mSelectionListener.onSelectionChanged(mData, true);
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
		mSelectionListener = mListener;
		
	}

}
