/*
 * Renders one weight record as a list row: the measurement time, a coloured health icon and ten
 * body readings, plus a gray overlay with a delete button. populate keeps the record in mData and
 * then binds it through setData, which also rewires the long-press and delete handlers on every
 * call. Long-pressing a row can reveal the overlay, subject to a user check, and tapping delete
 * attaches a deletion Intent to mData, hands it to the SelectionListener and hides the overlay
 * again. The selection setters and onClick have empty bodies.
 */
package com.sylalin.app.widget.weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import database.Weight;

import utan.renyuxian.R;

public class ItemWeightList extends RelativeLayout implements Populatable<Entry>, Selectable<Entry>,
		View.OnClickListener {
	
	/**
	 * mGrayLayout is the delete overlay, made visible by a long press on mSubLayout and set GONE
	 * once a delete has been passed to the listener.
	 */
	private RelativeLayout mSubLayout, mGrayLayout;
	private TextView mTimeView;
	private ImageView mHealthView, mDelView;
	private TextView mWeightValueView, mWaterValueView, mBmiValueView, mBaseValueView, mMuscleValueView,
			mBfValueView, mInFatValueView, mBodyAgeValueView, mBoneValueView, mSkinValueView;
	/**
	 * Record last given to populate; the delete handler reads it at click time rather than
	 * capturing the setData argument.
	 */
	private Weight mData;
	
	public ItemWeightList(Context context) {
		this(context, null);
	}

	public ItemWeightList(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ItemWeightList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_weight_list, null);
		mSubLayout = (RelativeLayout) convertView.findViewById(R.id.rl_subdata_layout);
		mTimeView = (TextView) convertView.findViewById(R.id.tv_time);
		mHealthView = (ImageView) convertView.findViewById(R.id.img_health);
		mGrayLayout = (RelativeLayout) convertView.findViewById(R.id.rl_gray_layout);
		mDelView = (ImageView) convertView.findViewById(R.id.img_del);
		mWeightValueView = (TextView) convertView.findViewById(R.id.tv_weight_value);
		mWaterValueView = (TextView) convertView.findViewById(R.id.tv_water_value);
		mBmiValueView = (TextView) convertView.findViewById(R.id.tv_bmi_value);
		mBaseValueView = (TextView) convertView.findViewById(R.id.tv_base_value);
		mMuscleValueView = (TextView) convertView.findViewById(R.id.tv_muscle_value);
		mBfValueView = (TextView) convertView.findViewById(R.id.tv_bf_value);
		mInFatValueView = (TextView) convertView.findViewById(R.id.tv_infat_value);
		mBodyAgeValueView = (TextView) convertView.findViewById(R.id.tv_bodyage_value);
		mBoneValueView = (TextView) convertView.findViewById(R.id.tv_bone_value);
		mSkinValueView = (TextView) convertView.findViewById(R.id.tv_skin_value);
		addView(convertView);
		
	}

	@Override
	public void setSelectable(boolean selectable) {
		
	}

	@Override
	public void setXSelected(boolean selected) {
		
	}
	
	/**
	 * While no listener is set, tapping delete does nothing and the overlay stays visible.
	 */
	private SelectionListener<Entry> mSelectionListener;
	
	@Override
	public void setSelectionListener(SelectionListener<Entry> mListener) {
		mSelectionListener = mListener;

	}

	private void setData(Weight data) {
		// With no time string the previous text of mTimeView is left unchanged.
		if (!TextUtils.isEmpty(data.getTime())) {
			mTimeView.setText(DateUtils.formatTime2HourMinute(data.getTime()));
		}
		// Long-press only arms the overlay for records whose user id matches the push user id. The
		// listener is cleared for other users' records, so a recycled row does not keep it.
		if (data.getUserId().equals(PsPushUserData.getUserId())) {
			mSubLayout.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					mGrayLayout.setVisibility(View.VISIBLE);
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});
		} else {
			mSubLayout.setOnLongClickListener(null);
		}
		mDelView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSelectionListener != null) {
					// This is the app's own Intent model, not android.content.Intent, and the
					// listener receives it through mData.setIntent.
					Intent intent = new Intent();
					intent.setAction("renyuxian.intent.action.delete.weight.record");
					mData.setIntent(intent);
					mSelectionListener.onSelectionChanged(mData, true);
					mGrayLayout.setVisibility(View.GONE);
				}
			}
		});
		// Health indicator colour by ryfit index
		float ryFit = Float.valueOf(TextUtils.isEmpty(data.getRyfitIndex()) ? "0" : data.getRyfitIndex());
		// All bounds are strict: 87.0 falls through to green, and 62.0 falls through to red.
		if (ryFit > 87.0f) {
			mHealthView.setImageDrawable(getResources().getDrawable(R.drawable.icon_item_weight_blue));
		} else if (ryFit > 70.0f) {
			mHealthView.setImageDrawable(getResources().getDrawable(R.drawable.icon_item_weight_green));
		} else if (ryFit > 62.0f) {
			mHealthView.setImageDrawable(getResources().getDrawable(R.drawable.icon_item_weight_orange));
		} else {
			mHealthView.setImageDrawable(getResources().getDrawable(R.drawable.icon_item_weight_red));
		}
		// Every reading except body age is either written or cleared to "", so a row rebound to a
		// new record never keeps an old value. Weight is compared as a number, the other checked
		// readings as strings.
		if (data.getWeight() != 0.0f) {
			mWeightValueView.setText(data.getWeight() + "kg");
		} else {
			mWeightValueView.setText("");
		}
		if (!TextUtils.isEmpty(data.getWater())) {
			mWaterValueView.setText(data.getWater() + "%");
		} else {
			mWaterValueView.setText("");
		}
		if (!TextUtils.isEmpty(data.getBmi())) {
			mBmiValueView.setText(data.getBmi() + "");
		} else {
			mBmiValueView.setText("");
		}
		if (!TextUtils.isEmpty(data.getBmr())) {
			mBaseValueView.setText(data.getBmr() + "");
		} else {
			mBaseValueView.setText("");
		}
		if (!TextUtils.isEmpty(data.getMuscle())) {
			mMuscleValueView.setText(data.getMuscle() + "%");
		} else {
			mMuscleValueView.setText("");
		}
		// Body fat is also blanked when its string is exactly "0.0"; a value such as "0" or "0.00"
		// would still be shown.
		if (!TextUtils.isEmpty(data.getBf()) && !data.getBf().equals("0.0")) {
			mBfValueView.setText(data.getBf() + "%");
		} else {
			mBfValueView.setText("");
		}
		if (!TextUtils.isEmpty(data.getInFat())) {
			mInFatValueView.setText(data.getInFat() + "%");
		} else {
			mInFatValueView.setText("");
		}
		// Body age is always written, with no unit.
		mBodyAgeValueView.setText(data.getBodyAge() + "");
		if (!TextUtils.isEmpty(data.getBone())) {
			mBoneValueView.setText(data.getBone() + "kg");
		} else {
			mBoneValueView.setText("");
		}
		if (!TextUtils.isEmpty(data.getSfat())) {
			mSkinValueView.setText(data.getSfat() + "%");
		} else {
			mSkinValueView.setText("");
		}
		
	}

	@Override
	public void populate(Entry data) {
		if (data != null && data instanceof Weight) {
			// mData must be set before setData so that the delete handler, once clicked, reports
			// this record.
			mData = (Weight) data;
			setData((Weight) data);
		}
	}

	@Override
	public void onClick(View v) {
	}

}
