/*
 * Fixed "join a new class" row that shows no data of its own. It inflates its layout and listens
 * for taps on the join section. A tap attaches an intent with the default join-class action to the
 * Groups entry given to populate and reports it to the selection listener; nothing happens unless
 * both have been supplied.
 */
package com.sylalin.app.widget.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import database.Groups;

import utan.renyuxian.R;

/**
 * 类说明:加入新班
 * 
 */
public class ItemJoinClassView extends LinearLayout implements
		Populatable<Entry> ,Selectable<Entry>,View.OnClickListener{	
	private RelativeLayout mAllTop;
	private RelativeLayout mRlJoinClass;
	
	private Groups mData;
	private SelectionListener<Entry> mListener;

	public ItemJoinClassView(Context context) {
		this(context, null);	
	}

	public ItemJoinClassView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_join_class_list, null);
		mRlJoinClass=(RelativeLayout) convertView.findViewById(R.id.rl_join_class);
		mAllTop=(RelativeLayout) convertView.findViewById(R.id.all_top);
		// The click listener is attached at construction, before any populate, which is why
		// onClick checks mData as well as the listener.
		mRlJoinClass.setOnClickListener(this);
		addView(convertView);
	}

	@Override
	public void populate(Entry data) {
		// mData is kept only so the click can attach an intent to it; a row never populated
		// ignores clicks.
		if (data != null) {
			mData = (Groups) data;
			setData();
		}
	}

	private void setData() {
		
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
		if (mListener != null && mData != null) {
			// Only the inner join section is wired to this handler, so taps on other parts of the
			// row, such as the top section, do not reach it.
			Intent intent = new Intent("renyuxian.intent.action.join.class.default");
			mData.setIntent(intent);
			mListener.onSelectionChanged(mData, true);
		}
	}
}
