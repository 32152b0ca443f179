/*
 * Shows square topics as image tiles in a RecyclerView. Callers append SquareBaseInfoData with
 * addItemValue, and onBindViewHolder loads each item's icon into its tile. Taps on the image are
 * passed to the callback given to the constructor, with the item bound to that tile.
 */
package com.sylalin.app.widget.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.ad.SquareBaseInfoData;

import java.util.ArrayList;

import utan.renyuxian.R;

public class SquareTopicAdapter extends
		RecyclerView.Adapter<SquareTopicAdapter.SquareTopicViewHolder> {
	private ArrayList<SquareBaseInfoData> mDatas = new ArrayList<SquareBaseInfoData>();
	private ItemClickCallBack itemClickCallBack;

	public SquareTopicAdapter(ItemClickCallBack callBack) {
		this.itemClickCallBack = callBack;
	}

	@Override
	public SquareTopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The parent is not passed to the inflater, so the tile's width and height are set by hand
		// on the next lines.
		View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_square_topic, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		contentView.setLayoutParams(lp);
		return new SquareTopicViewHolder(contentView);
	}

	@Override
	public void onBindViewHolder(SquareTopicViewHolder viewHolder, int position) {
		final SquareBaseInfoData baseInfoData = mDatas.get(position);

		// If the icon is empty, the recycled image is cleared.
		if (!TextUtils.isEmpty(baseInfoData.getIcon())) {
			viewHolder.imgView.setImageURI(Uri.parse(baseInfoData.getIcon()));
		} else {
			viewHolder.imgView.setImageURI((Uri) null);
		}

		// Only the image takes taps; replacing the listener on each bind keeps a recycled tile
		// reporting its current topic.
		viewHolder.imgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (itemClickCallBack != null) {
					itemClickCallBack.itemClickCallBack(baseInfoData);
				}

			}
		});
	}

	/**
	 * 添加广场话题数据
	 */
	public void addItemValue(ArrayList<SquareBaseInfoData> datas) {
		// Appends in order and keeps duplicates; it sends no change notification.
		for (SquareBaseInfoData baseInfoData : datas) {
			mDatas.add(baseInfoData);
		}
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	class SquareTopicViewHolder extends RecyclerView.ViewHolder {

		private SimpleDraweeView imgView;
		public int position;

		public SquareTopicViewHolder(View contentView) {
			super(contentView);
			imgView = (SimpleDraweeView) contentView.findViewById(R.id.imgView);
		}
	}

	/**
	 * Implemented by the host; it receives the tapped topic's data, and a null callback makes taps
	 * do nothing.
	 */
	public interface ItemClickCallBack {
		public void itemClickCallBack(SquareBaseInfoData baseInfoData);
	}

}
