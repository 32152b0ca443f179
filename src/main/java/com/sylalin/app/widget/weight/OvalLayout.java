package com.sylalin.app.widget.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import utan.renyuxian.R;

/**
 * 椭圆布局
 */
public class OvalLayout extends LinearLayout{

	public OvalLayout(Context context) {
		this(context, null);
	}

	public OvalLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 初始化顶部的点
	 * @param counts
	 */
	public void setOvalLayout(int counts){
		final LayoutInflater inflater = 
				LayoutInflater.from(getContext());
		// Focuses dot 0 at once; with a zero count no dots exist, so focusing is skipped.
		for(int i = 0; i < counts; i++){
			this.addView(inflater.inflate(R.layout.widget_top_dot, null));
		}
		if(counts != 0){
			setDotFocusedAd(0);
		}
	}
	
	/**
	 * 清空所有的点
	 */
	public void clearLayout(){
		this.removeAllViews();
	}

	/**
	 * 初始化所有的滴
	 * @param counts
	 * @param resId -- 布局layout ID
	 */
	public void setOvalLayout(int counts, int resId){
		final LayoutInflater inflater = 
				LayoutInflater.from(getContext());
		for(int i = 0; i < counts; i++){
			this.addView(inflater.inflate(resId, null));
		}
		// With a zero count no dots exist, so focusing is skipped.
		if(counts != 0){
			setDotFocusedAd(0, R.drawable.dot_focused_weight);
		}
	}
	
	/**
	 * 初始化所有的滴，并定住某一个点
	 * @param counts
	 * @param resId -- 布局layout ID
	 */
	public void setOvalLayoutIndex(int counts, int resId, int index){
		final LayoutInflater inflater = 
				LayoutInflater.from(getContext());
		for(int i = 0; i < counts; i++){
			this.addView(inflater.inflate(resId, null));
		}
		// index must be below counts, or getChildAt returns null.
		if(counts != 0){
			setDotFocusedAd(index, R.drawable.dot_focused_weight);
		}
	}
	
	/**
	 * 设置广告点选中状态
	 * @param offset
	 */
	public void  setDotFocusedAd(int offset){
		// Each dot layout must contain a view with id ad_item_v.
		getChildAt(offset).findViewById(R.id.ad_item_v)
			.setBackgroundResource(R.drawable.dot_focused_ad);
	}
	
	/**
	 * 设置广告点不选中状态
	 * @param offset
	 */
	public void  setDotNormalAd(int offset){
		getChildAt(offset).findViewById(R.id.ad_item_v)
			.setBackgroundResource(R.drawable.dot_normal_ad);
	}
	
	/**
	 * 设置广告点选中状态
	 * @param offset
	 * @param resId
	 */
	public void  setDotFocusedAd(int offset, int resId){
		getChildAt(offset).findViewById(R.id.ad_item_v)
			.setBackgroundResource(resId);
	}
	
	/**
	 * 设置广告点不选中状态
	 * @param offset
	 * @param resId 
	 */
	public void  setDotNormalAd(int offset, int resId){
		getChildAt(offset).findViewById(R.id.ad_item_v)
			.setBackgroundResource(resId);
	}

}
