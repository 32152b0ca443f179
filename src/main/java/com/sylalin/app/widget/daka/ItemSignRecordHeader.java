/*
 * Inflates a fixed header layout and adds it as this layout's only child. No view is filled from
 * data, so each header looks the same whatever entry populate receives.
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

public class ItemSignRecordHeader extends LinearLayout implements
		Populatable<Entry> {

	private Entry mData;

	public ItemSignRecordHeader(Context context) {
		this(context, null);
	}

	public ItemSignRecordHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		View convertView = null;
		convertView = LayoutInflater.from(getContext()).inflate(
				R.layout.item_sign_record_header, null);
		addView(convertView);
	}

	private void setData(Entry data) {
	}

	@Override
	public void populate(Entry data) {
		// A non-null entry is kept without any cast, so populate never fails on an Entry of
		// another type.
		if (data != null) {
			mData = data;
		}

	}

}
