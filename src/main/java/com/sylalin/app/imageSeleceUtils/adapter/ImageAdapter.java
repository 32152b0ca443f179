/*
 * Binds MediaStore photo rows into the grid. Each row inflates image_select_image_adapter_view,
 * its cursor row is converted to a UtanImageData, and that data is given to the ItemImageView
 * together with the click listener. A separate in-memory list of selected items is kept through
 * updateData and can be read by count, index or position.
 */
package com.sylalin.app.imageSeleceUtils.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.View;

import com.sylalin.app.imageSeleceUtils.data.UtanImageData;
import com.sylalin.app.imageSeleceUtils.intenfaceUtils.OnImageClickListener;
import com.sylalin.app.imageSeleceUtils.utils.ImageUtils;
import com.sylalin.app.imageSeleceUtils.view.ItemImageView;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class ImageAdapter extends ResourceCursorAdapter {
	/**
	 * Selected items only; addData keeps each item in it at most once.
	 */
	private List<UtanImageData> list = new ArrayList<>();
	private OnImageClickListener onImageClickListener;

	public ImageAdapter(Context context, Cursor c) {
		super(context, R.layout.image_select_image_adapter_view, c, 0);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ItemImageView imageView = (ItemImageView) view;
		// If conversion returns null, the recycled view keeps whatever data and listener it was
		// bound to before.
		UtanImageData photo = ImageUtils.photosCursorToSelection(
				ImageUtils.MEDIA_STORE_CONTENT_URI, cursor);

		if (photo != null) {
			// The listener is applied at bind time, so setting it later only affects rows bound
			// afterwards.
			imageView.setOnImageClickListener(onImageClickListener);
			imageView.setData(photo);
		}
	}

	public int getSelectedCount() {
		return list.size();
	}

	public int indexOf(UtanImageData UtanImageData) {
		return list.indexOf(UtanImageData);
	}

	public boolean contains(UtanImageData UtanImageData) {
		return list.contains(UtanImageData);
	}

	public List<UtanImageData> getList() {
		return list;
	}

	public UtanImageData getSingleData(int position) {
		return list.get(position);
	}

	private void addData(UtanImageData UtanImageData) {
		if (list != null && !list.contains(UtanImageData)) {
			list.add(UtanImageData);
		}
	}

	public void removeData(UtanImageData UtanImageData) {
		if (list != null) {
			list.remove(UtanImageData);
		}
	}

	/**
	 * Adds the item once when it is marked selected and removes it otherwise, so repeated calls
	 * with the same state leave the list unchanged.
	 */
	public void updateData(UtanImageData UtanImageData) {
		if (list != null) {
			if (UtanImageData.isSelected()) {
				addData(UtanImageData);
			} else {
				removeData(UtanImageData);
			}
		}
	}

	public void setOnImageClickListener(
			OnImageClickListener onImageClickListener) {
		this.onImageClickListener = onImageClickListener;
	}
}
