/*
 * Shows a single line of coach skill text inside an inflated layout. The text comes only from
 * setViewData, since populate ignores its entry and no click listener is registered.
 */
package com.sylalin.app.widget.usercenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.usercenter.QualificationInfo;
import com.sylalin.app.widget.Populatable;

import utan.renyuxian.R;

public class ItemCoachQualication extends LinearLayout implements Populatable<Entry>,View.OnClickListener {

	private TextView mTvSkillInfo;
    private QualificationInfo mQualificationInfo;
    
	public ItemCoachQualication(Context context) {
		this(context, null);
	}

	public ItemCoachQualication(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		// attachToRoot is false, so inflate returns the layout root itself, which addView then
		// attaches as the sole child.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.item_coach_qualification_view, null,false);
		mTvSkillInfo = (TextView) view.findViewById(R.id.skill_info);
		addView(view);
	}

	@Override
	public void onClick(View v) {

	}
	
	public void setViewData(String str){
		mTvSkillInfo.setText(str);
	}

	@Override
	public void populate(Entry data) {
		

	}

}
