/*
 * Shows a collection row holding a link. populate casts the entry to CollectionData, setData fills
 * the icon and text from its HtmlData, and then the row and its text get click handlers. A click
 * and a long click both stamp the stored data with an Intent action and pass it to the
 * SelectionListener, so the listener tells the two gestures apart only by that action. With no
 * listener set, taps do nothing.
 */
package com.sylalin.app.widget.collection;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.account.CollectionData;
import com.sylalin.app.model.ImageLoader;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import database.HtmlData;

import utan.renyuxian.R;

public class LayoutCollectionUrlView extends LinearLayout implements
		Populatable<Entry>, Selectable<Entry>, View.OnClickListener,
		View.OnLongClickListener {
	private CollectionData mData;
	private ImageView mUrlImage;
	private TextView mUrlContent;
	private Context mContext;
	private SelectionListener<Entry> mListener;

	public LayoutCollectionUrlView(Context context) {
		this(context, null);
		mContext = context;
	}

	public LayoutCollectionUrlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		initView();
	}

	private void initView() {

		View convertView = LayoutInflater.from(getContext()).inflate(
				R.layout.layout_collection_url, null);
		mUrlImage = (ImageView) convertView
				.findViewById(R.id.iv_collection_url_icon);
		mUrlContent = (TextView) convertView
				.findViewById(R.id.tv_collection_url_url);
		addView(convertView);
	}

	/**
	 * A null entry is ignored, so the row keeps its old content and no handlers are attached. Any
	 * non-null entry must be a CollectionData or the cast throws.
	 */
	public void populate(Entry data) {
		if (data != null) {
			mData = (CollectionData) data;
			setData(mData);

			setOnClickListener(this);
			setOnLongClickListener(this);
			// The text view gets the same click handler, so taps on the text also go to onClick.
			// It is not given the long-click handler.
			mUrlContent.setOnClickListener(this);
		}
	}

	private void setData(CollectionData data) {
		// With no HtmlData the row's image and text are cleared.
		if (data.getHtmlData() != null) {
			HtmlData htmlData = data.getHtmlData();
			// An empty image URL clears the previous image.
			if (!TextUtils.isEmpty(htmlData.getImageUrl())) {
				ImageLoader.display(mUrlImage, htmlData.getImageUrl());
			} else {
				mUrlImage.setImageDrawable(null);
			}

			// The title is shown when present; an empty or null title falls back to the page
			// content.
			mUrlContent.setText(TextUtils.isEmpty(htmlData.getTitle()) ? htmlData
					.getContent() : htmlData.getTitle());
		} else {
			mUrlImage.setImageDrawable(null);
			mUrlContent.setText(null);
		}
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
		if (mListener != null) {
			mData.setIntent(new Intent(
					"renyuxian.intent.action.favorite.item.click"));
			mListener.onSelectionChanged(mData, true);
		}
	}

	@Override
	public boolean onLongClick(View view) {
		// Returning true even without a listener consumes the long press, so no ordinary click is
		// fired after it.
		if (mListener == null) {
			return true;
		}

		mData.setIntent(new Intent(
				"renyuxian.intent.action.favorite.item.longclick"));

		mListener.onSelectionChanged(mData, true);
		return true;
	}

}
