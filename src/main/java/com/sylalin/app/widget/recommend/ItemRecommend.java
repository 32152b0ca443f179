/*
 * Shows one recommendation row: the constructors inflate item_app_recommend and add it as a child,
 * and populate casts the Entry to RecommendData and fills the name, intro and icon. A click hands
 * that same data object to the selection listener. The click handler is registered only in
 * populate, so onClick never runs before mData is set. setSelectable and setXSelected do nothing.
 */
package com.sylalin.app.widget.recommend;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.recommend.RecommendData;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

public class ItemRecommend extends RelativeLayout implements
		Populatable<Entry>, Selectable<Entry>, View.OnClickListener {

	private TextView mRecommendName;
	private TextView mRecommendDescript;
	private SimpleDraweeView mRecommendIcon;
	private SelectionListener<Entry> mListener;

	private RecommendData mData;

	private Context mContext;

	/**
	 * Delegates to the two-argument constructor, which already stores the context and inflates the
	 * layout.
	 */
	public ItemRecommend(Context context) {
		this(context, null);
		mContext = context;
	}

	public ItemRecommend(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	private void initView() {
		View convertView = LayoutInflater.from(getContext()).inflate(
				R.layout.item_app_recommend, null);
		mRecommendName = (TextView) convertView
				.findViewById(R.id.recommend_app_name);
		mRecommendDescript = (TextView) convertView
				.findViewById(R.id.recommend_app_description);
		mRecommendIcon = (SimpleDraweeView) convertView
				.findViewById(R.id.recommend_app_icon);

		addView(convertView);
	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			// The action string is set on the data object itself before notifying, so the listener
			// can tell which kind of row was clicked from the intent it carries.
			mData.setIntent(new Intent("renyuxian.intent.action.app.recommend.url"));
			mListener.onSelectionChanged(mData, true);
		}
	}

	@Override
	public void populate(Entry data) {
		if (data != null) {
			// Any Entry that is not a RecommendData throws ClassCastException here; a null entry
			// leaves the previous content and click handler in place.
			mData = (RecommendData) data;
			setData(mData);
			setOnClickListener(this);
		}
	}

	private void setData(RecommendData data) {
		mRecommendName.setText(data.getName());
		mRecommendDescript.setText(data.getIntro());
		// The icon field is parsed as a URI string so the Fresco drawee view can fetch and show
		// it.
		mRecommendIcon.setImageURI((Uri.parse(data.getIcon())));
	}

	@Override
	public void setSelectable(boolean selectable) {

	}

	@Override
	public void setXSelected(boolean selected) {

	}

	@Override
	public void setSelectionListener(SelectionListener<Entry> listener) {
		this.mListener = listener;
	}
}
