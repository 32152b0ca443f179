/*
 * Compound list item that inflates a layout with a single title TextView and shows a topic's
 * title. populate keeps the entry only when it is a TopicData, makes this view its own click
 * listener and fills the title. A click stamps an Intent action onto the stored data and reports
 * it to the selection listener as selected. The selection-state methods do nothing.
 */
package com.sylalin.app.widget.square;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.square.TopicData;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

public class ItemSquareTopic extends RelativeLayout implements
		Populatable<Entry>, Selectable<Entry>, View.OnClickListener {

	private TextView mTopicTitle;

	private TopicData mData;

	private SelectionListener<Entry> mListener;

	/**
	 * Chains to the two-argument constructor so initView runs on both paths.
	 */
	public ItemSquareTopic(Context context) {
		this(context, null);
	}

	public ItemSquareTopic(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		// With a null root, the layout root's layout_ attributes are not applied, and addView
		// gives it default RelativeLayout params.
		View convertView = LayoutInflater.from(getContext()).inflate(
				R.layout.item_square_topic, null);
		mTopicTitle = (TextView) convertView
				.findViewById(R.id.tv_square_topic_title);
		addView(convertView);
	}

	@Override
	public void onClick(View v) {
		if (mListener != null && mData != null) {
			// The intent is set on the shared data just before each click is reported. A click
			// while mData is still null is ignored.
			mData.setIntent(new Intent(
					"utan.renyuxian.intent.action.square.topic"));
			mListener.onSelectionChanged(mData, true);
		}
	}

	@Override
	public void populate(Entry data) {
		if (data != null) {
			// An entry that is not a TopicData leaves mData at its previous value, so the old
			// title is shown again.
			if (data instanceof TopicData) {
				mData = (TopicData) data;
			}
			// Set even when mData stays null; onClick then ignores clicks.
			this.setOnClickListener(this);
			setData();
		}
	}

	private void setData() {
		if (mData != null) {
			mTopicTitle.setText(mData.getTitle());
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
		// A null listener makes clicks do nothing.
		mListener = listener;
	}

}
