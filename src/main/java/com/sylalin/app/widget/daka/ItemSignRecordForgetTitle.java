/*
 * Inflates a fixed title layout and adds it as this layout's only child. It binds no data to any
 * view, so every instance looks the same whatever entry populate receives.
 */
package com.sylalin.app.widget.daka;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sylalin.app.data.Entry;
import com.sylalin.app.widget.Populatable;

import utan.renyuxian.R;

public class ItemSignRecordForgetTitle extends LinearLayout implements
		Populatable<Entry> {

	private Entry mData;

	public ItemSignRecordForgetTitle(Context context) {
		this(context, null);
	}

	public ItemSignRecordForgetTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		View convertView = null;
		convertView = LayoutInflater.from(getContext()).inflate(
				R.layout.item_sign_record_forget_title, null);
		addView(convertView);
	}

	private void setData(Entry data) {
	}

	@Override
	public void populate(Entry data) {
		// Null entries are skipped; a non-null entry is kept as given, without a cast, so any
		// Entry subtype is accepted.
		if (data != null) {
			mData = data;
		}
	}
}
