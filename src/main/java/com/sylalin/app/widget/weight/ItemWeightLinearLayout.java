/*
 * Inflates a row layout of body readings into this RelativeLayout and fills ten TextViews from a
 * Weight record, appending a unit such as kg or % to some readings. The constructors chain to the
 * three-argument one, which calls initView, so the views are looked up before populate can reach
 * setData. populate takes any Entry but acts only on a Weight.
 */
package com.sylalin.app.widget.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.widget.Populatable;

import database.Weight;

import utan.renyuxian.R;

public class ItemWeightLinearLayout extends RelativeLayout implements Populatable<Entry> {
	
	private TextView mWeightValueView, mWaterValueView, mBmiValueView, mBaseValueView, mMuscleValueView,
			mBfValueView, mInFatValueView, mBodyAgeValueView, mBoneValueView, mSkinValueView;

	public ItemWeightLinearLayout(Context context) {
		this(context, null);
	}

	public ItemWeightLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ItemWeightLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public void initView() {
		// The layout is inflated without a parent, so layout_* attributes on its root are not
		// applied, and addView then gives it this RelativeLayout's default layout parameters.
		View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_weight_sub_list, null);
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
	public void populate(Entry data) {
		// Null or non-Weight entries are ignored and leave whatever text the views already hold.
		if (data != null && data instanceof Weight) {
			setData((Weight) data);
		}
	}

	/**
	 * Each reading is written without an emptiness check, so an empty value still shows its unit
	 * alone, for example "%" for water.
	 */
	private void setData(Weight data) {
		mWeightValueView.setText(data.getWeight() + "kg");
		mWaterValueView.setText(data.getWater() + "%");
		mBmiValueView.setText(data.getBmi() + "");
		mBaseValueView.setText(data.getBmr() + "");
		mMuscleValueView.setText(data.getMuscle() + "%");
		mBfValueView.setText(data.getBf() + "%");
		mInFatValueView.setText(data.getInFat() + "%");
		mBodyAgeValueView.setText(data.getBodyAge() + "");
		mBoneValueView.setText(data.getBone() + "kg");
		mSkinValueView.setText(data.getSfat() + "%");
	}

}
