/*
 * Shows one photo as a grid cell with a border image that marks it as checked, and reports taps on
 * the photo to a selection listener. populate casts the Entry to UtanPhotos and resolves the
 * original file path from the content URI when that path is empty. It then loads the image and
 * registers the click handler. A click fills the item's image path the same way, attaches an
 * Intent carrying the select action, and passes the item to the listener as selected. The click
 * handler is attached only in populate, so mData is set before any click reaches onClick.
 */
package com.sylalin.app.ui.album.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylalin.app.data.Entry;
import com.sylalin.app.model.ImageLoader;
import com.sylalin.app.model.Intent;
import com.sylalin.app.ui.album.modle.UtanPhotos;
import com.sylalin.app.utils.image.ImageUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

public class ItemPhotos extends RelativeLayout implements Populatable<Entry>,
		Selectable<Entry>, View.OnClickListener {
	private ImageView mImageView;
	private ImageView selectorView;
	private SelectionListener<Entry> mSelectionListener;

	private UtanPhotos mData;

	public ItemPhotos(Context context) {
		this(context, null);
	}

	public ItemPhotos(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ItemPhotos(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		// Inflated with no parent and then added, so the item layout's root layout parameters are
		// not applied from the XML.
		View contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.multialbum_pic_item, null);
		mImageView = (ImageView) contentView.findViewById(R.id.iv_pic);
		selectorView = (ImageView) contentView.findViewById(R.id.iv_pic_border);
		addView(contentView);
	}

	private void setData(UtanPhotos data) {
		// The resolved path is stored back on the data object, so later binds of the same item
		// skip the content-resolver lookup.
		if (TextUtils.isEmpty(data.getOriginalImagePath())) {
			data.setOriginalImagePath(ImageUtils.getPathFromContentUri(
					getContext().getContentResolver(),
					data.getOriginalPhotoUri()));
		}
		ImageLoader.displayPhoto(mImageView, data.getOriginalImagePath());
	}

	@Override
	public void populate(Entry data) {
		if (data != null) {
			// The Entry must be a UtanPhotos, otherwise this cast throws ClassCastException. A
			// null entry leaves the previous data and listener in place.
			mData = (UtanPhotos) data;
			setData(mData);
			mImageView.setOnClickListener(this);
		}
	}

	public void setCheck(boolean isCheck) {
		if (isCheck) {
			selectorView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE, so the border keeps its space and the cell does not
			// change size when toggled.
			selectorView.setVisibility(View.INVISIBLE);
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
		mSelectionListener = mListener;
	}

	@Override
	public void onClick(View v) {
		if (mSelectionListener != null) {
			String action = "";
			// Only the photo view has this class as its click listener, so in practice the action
			// is always the select-photo action.
			switch (v.getId()) {
			case R.id.iv_pic:
				action = "com.sylalin.app.intent.action.album.select.photo";
				break;
			default:
				break;
			}

			// The image path is filled separately from the original path, from the same content
			// URI, the first time the item is clicked.
			if (TextUtils.isEmpty(mData.getImagePath())) {
				mData.setImagePath(ImageUtils.getPathFromContentUri(
						getContext().getContentResolver(),
						mData.getOriginalPhotoUri()));
			}
			Intent intent = new Intent();
			intent.setAction(action);
			mData.setIntent(intent);
			// Always reports the item as selected. This class never reports a deselection.
			mSelectionListener.onSelectionChanged(mData, true);
		}
	}

}
