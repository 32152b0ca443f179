/*
 * Shows only the avatar of a DakaRecord. populate casts the entry, and setData loads the avatar
 * string as a URI into a Fresco SimpleDraweeView.
 */
package com.sylalin.app.widget.daka;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.daka.DakaRecord;
import com.sylalin.app.widget.Populatable;

import utan.renyuxian.R;

public class ItemSignRecordForget extends LinearLayout implements
		Populatable<Entry> {

	private SimpleDraweeView mIvAvatar;

	private DakaRecord mData;

	public ItemSignRecordForget(Context context) {
		this(context, null);
	}

	public ItemSignRecordForget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		View convertView = null;
		convertView = LayoutInflater.from(getContext()).inflate(
				R.layout.item_sign_record_forget, null);
		mIvAvatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_avatar);
		addView(convertView);
	}

	private void setData(DakaRecord data) {
		// Fresco loads whatever URI the avatar string parses to; unlike the meal photos in
		// ItemSignRecord, there is no prefix test or fallback icon here.
		mIvAvatar.setImageURI(Uri.parse(data.getAvatar()));
	}

	@Override
	public void populate(Entry data) {
		// A null entry is ignored, so a recycled view keeps showing the previous avatar.
		if (data != null) {
			mData = (DakaRecord) data;
			setData(mData);
		}
	}
}
