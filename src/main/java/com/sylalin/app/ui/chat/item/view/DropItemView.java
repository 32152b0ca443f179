/*
 * Inflates a panel with two tappable rows and adds it as this layout's only child. Taps on either
 * row go to one registered callback, which tells them apart by the clicked view. changeColor tints
 * the shut text from a flag.
 */
package com.sylalin.app.ui.chat.item.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import utan.renyuxian.R;

public class DropItemView extends LinearLayout implements
		View.OnClickListener {

	/**
	 * 菜单是否显示
	 */
	private boolean isShowing;
	private TextView shutText;

	private OnShutMeunCallback mListener;

	public DropItemView(Context context) {
		this(context, null);
	}
	
	public DropItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_group_operate, null, false);

		shutText = (TextView) view.findViewById(R.id.tv_shutup);
		view.findViewById(R.id.rl_intelligent_course).setOnClickListener(this);
		view.findViewById(R.id.rl_shutup).setOnClickListener(this);

		this.addView(view);
	}

	/**
	 * Only 0 selects the tips color; any other value, negative included, selects the main color.
	 */
	public void changeColor(int isSilence) {
		if (isSilence == 0) {
			shutText.setTextColor(getResources().getColor(
					R.color.user_detail_u_bean_tips));
		} else {
			shutText.setTextColor(getResources().getColor(
					R.color.utan_renyuxian_main));
		}
	}

	public void setShutMenuListener(OnShutMeunCallback listener) {
		mListener = listener;
	}

	public interface OnShutMeunCallback {
		void shutMeunCalllback(View view);
	}

	/**
	 * Both rows share this handler, so the callback gets the tapped row view and must branch on
	 * its id. Taps made before a listener is set are dropped.
	 */
	@Override
	public void onClick(View view) {
		if (mListener != null) {
			mListener.shutMeunCalllback(view);
		}
	}
}
