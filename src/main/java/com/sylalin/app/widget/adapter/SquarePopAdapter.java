/*
 * Shows square users in a RecyclerView, each row with an avatar, a user-type badge and a name.
 * Callers append SquareBaseInfoData with addItemValue, and onBindViewHolder fills a row from the
 * item at its position. Tapping the row passes that item to the callback given to the constructor,
 * which may be null.
 */
package com.sylalin.app.widget.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.ad.SquareBaseInfoData;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.utils.image.ImageResUtils;

import java.util.ArrayList;

import utan.renyuxian.R;

public class SquarePopAdapter extends
		RecyclerView.Adapter<SquarePopAdapter.SquarePopViewHolder> {
	private ArrayList<SquareBaseInfoData> mDatas = new ArrayList<SquareBaseInfoData>();
	private ItemSquareUserClickCallBack mCallBack;

	public SquarePopAdapter(ItemSquareUserClickCallBack callBack) {
		this.mCallBack = callBack;
	}

	@Override
	public SquarePopViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// The parent is not passed to the inflater, so the row's width and height are set by hand
		// on the next lines.
		View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_square_pop, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		contentView.setLayoutParams(lp);
		return new SquarePopViewHolder(contentView);
	}

	@Override
	public void onBindViewHolder(SquarePopViewHolder viewHolder, int position) {
		final SquareBaseInfoData baseInfoData = mDatas.get(position);

		// An empty avatar clears the picture left on the recycled view by the previous user.
		if (!TextUtils.isEmpty(baseInfoData.getAvatar())) {
			viewHolder.imgPopAvatar.setImageURI(Uri.parse(baseInfoData
					.getAvatar()));
		} else {
			viewHolder.imgPopAvatar.setImageURI((Uri) null);
		}
		// The badge is a local drawable picked by user type and loaded through a resource Uri, so
		// the same image view can show it.
		viewHolder.imgPopUserType.setImageURI(ImageResUtils
				.getResourceUri(UserPropertiesUtils
						.getUserTypeRes2Square(baseInfoData.getUserType())));
		viewHolder.tvPopName.setText(baseInfoData.getRealName());

		// The listener is replaced on each bind, so a recycled row reports the user it now shows.
		viewHolder.mUserLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallBack != null) {
					mCallBack.itemUserClickCallBack(baseInfoData);
				}
			}
		});
	}

	/** 添加广场用户 */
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

	class SquarePopViewHolder extends RecyclerView.ViewHolder {

		SimpleDraweeView imgPopAvatar;
		TextView tvPopName;
		SimpleDraweeView imgPopUserType;
		LinearLayout mUserLayout;

		public SquarePopViewHolder(View contentView) {
			super(contentView);
			imgPopAvatar = (SimpleDraweeView) contentView.findViewById(R.id.imgPopAvatar);
			tvPopName = (TextView) contentView.findViewById(R.id.tvPopName);
			imgPopUserType = (SimpleDraweeView) contentView.findViewById(R.id.imgPopUserType);
			mUserLayout = (LinearLayout) contentView.findViewById(R.id.llUser);
		}
	}

	/**
	 * Implemented by the host; it receives the tapped user's data.
	 */
	public interface ItemSquareUserClickCallBack {
		public void itemUserClickCallBack(SquareBaseInfoData baseInfoData);
	}

}
