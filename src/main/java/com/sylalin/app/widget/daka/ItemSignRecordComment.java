/*
 * Shows one comment on a check-in: the poster's name followed by " :" and the comment text.
 * populate casts the entry to DakaDetail.DakaPost, and setData fills both text views from it.
 */
package com.sylalin.app.widget.daka;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.daka.DakaDetail;
import com.sylalin.app.utils.StringUtils;
import com.sylalin.app.widget.Populatable;

import utan.renyuxian.R;

public class ItemSignRecordComment extends LinearLayout implements
		Populatable<Entry> {

	private TextView mTvRealname;
	private TextView mTvContent;

	private DakaDetail.DakaPost mData;

	public ItemSignRecordComment(Context context) {
		this(context, null);
	}

	public ItemSignRecordComment(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		View convertView = null;
		convertView = LayoutInflater.from(getContext()).inflate(
				R.layout.item_sign_record_comment, null);
		mTvRealname = (TextView) convertView.findViewById(R.id.tv_realname);
		mTvContent = (TextView) convertView.findViewById(R.id.tv_content);		
		addView(convertView);
	}

	private void setData(DakaDetail.DakaPost data) {
		mTvRealname.setText(data.getRealName() + " :");
		String content = data.getContent();
		String at = StringUtils.getAtString();
		// When the text contains the marker from StringUtils.getAtString, everything before its
		// first occurrence is dropped and the text from the marker onward is shown; text without
		// the marker is shown whole.
		if(content.indexOf(at) != -1){
			content = content.substring(content.indexOf(at));
		}
		mTvContent.setText(content);
	}

	@Override
	public void populate(Entry data) {
		// A null entry is skipped, so a recycled view keeps the previous comment's text.
		if (data != null) {
			mData = (DakaDetail.DakaPost) data;
			setData(mData);
		}

	}

}
