/*
 * Renders one comment or notice row: populate casts the Entry to Notice, shows the real name
 * followed by a type-specific suffix, and raises a red tip whenever a different object arrives. A
 * tap on the text sets an action Intent on the notice and passes it to the listener. The flag
 * passed along says whether the tip was still showing, and the tip is then hidden.
 */
package com.sylalin.app.widget.notice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import database.Notice;

import utan.renyuxian.R;

/**
 * comment和notice的提示
 */

public class ItemNoticeView extends LinearLayout implements Populatable<Entry>,
		android.view.View.OnClickListener, Selectable<Entry> {

	private TextView mNoticeView;
	private TextView mRedTipView;
	private Notice mData;
	private SelectionListener<Entry> mListener;

	public ItemNoticeView(Context context) {
		this(context, null);
	}

	public ItemNoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView();
	}

	private void initView() {
		View convertView = LayoutInflater.from(getContext()).inflate(
				R.layout.item_notice, null);
		mNoticeView = (TextView) convertView.findViewById(R.id.tv_comment);
		mRedTipView = (TextView) convertView.findViewById(R.id.tv_red_notice);
		addView(convertView);
	}

	private void setData(Notice noticeData) {
		// Types other than TYPE_COMMENT and TYPE_NOTICE leave the text unchanged, so a reused row
		// keeps the previous notice's text.
		if (noticeData.getType() == Notice.TYPE_COMMENT) {
			mNoticeView.setText(noticeData.getRealName()
					+ getResources().getString(R.string.comment_str));
		} else if (noticeData.getType() == Notice.TYPE_NOTICE) {
			mNoticeView.setText(noticeData.getRealName()
					+ getResources().getString(R.string.notice_str));
		}
	}

	@Override
	public void populate(Entry data) {
		if (data != null) {
			// This compares references. Repopulating with the same object leaves the tip as it
			// was, for example hidden after a tap, while any other instance shows it again.
			if (mData != data) {
				mRedTipView.setVisibility(View.VISIBLE);
			}
			// This throws ClassCastException if the entry is not a Notice.
			mData = (Notice) data;
			setData(mData);
			mNoticeView.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// The action stays empty if the click came from any view other than tv_comment.
		String action = "";
		switch (v.getId()) {
		case R.id.tv_comment:
			if (mData.getType() == Notice.TYPE_COMMENT) {
				action = "renyuxian.intent.action.sign.select.daka.photo";
			} else {
				action = "renyuxian.intent.action.sign.select.daka.setting.carl";
			}
			break;
		default:
			break;
		}
		// With no listener set, the click does nothing and the red tip stays visible.
		if (mListener != null) {
			Intent intent = new Intent();
			intent.setAction(action);
			mData.setIntent(intent);
			// True means this is the first tap since the notice was populated, because the tip is
			// hidden right after the listener is called.
			if (mRedTipView.getVisibility() == View.VISIBLE) {
				mListener.onSelectionChanged(mData, true);
			} else {
				mListener.onSelectionChanged(mData, false);
			}
			mRedTipView.setVisibility(View.GONE);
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
