/*
 * Binds a list of square feed items to cards in a RecyclerView. Callers append CircleData with
 * addItemValue or empty the list with clear; onBindViewHolder takes the item at each position, and
 * setData fills the card by the item's type code, reading user, image, count and title from a
 * different part of the item for each code. For type 1 it also places the first image's point
 * marker over a square image area whose side is the screen width. Each card's tap passes its bound
 * item to the callback given to the constructor.
 */
package com.sylalin.app.widget.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.circle.CircleData;
import com.sylalin.app.data.circle.ImageData;
import com.sylalin.app.data.square.SquareData;
import com.sylalin.app.data.square.TopicData;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.utils.image.ImageResUtils;
import com.sylalin.app.utils.system.DataUtils;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.widget.circle.ItemImagePoint;

import database.User;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

/**
 * 广场动态列表适配器
 */
public class SquareDynamicAdapter extends
		RecyclerView.Adapter<SquareDynamicAdapter.SquareDynamicViewHolder> {
	/**
	 * Items in display order: addItemValue appends to it, clear empties it, and onBindViewHolder
	 * reads it by adapter position.
	 */
	private ArrayList<CircleData> mDatas = new ArrayList<CircleData>();
	/**
	 * May be null; taps are then ignored.
	 */
	private ItemSquareDynamicClickCallBack mCallBack;

	public SquareDynamicAdapter(ItemSquareDynamicClickCallBack callBack) {
		this.mCallBack = callBack;
	}

	@Override
	public SquareDynamicViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// Inflating without a parent drops the root's XML layout params, so full width and content
		// height are set here by hand.
		View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_square_topic_view, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		contentView.setLayoutParams(lp);
		return new SquareDynamicViewHolder(contentView);
	}

	@Override
	public void onBindViewHolder(SquareDynamicViewHolder viewHolder,
			int position) {
		// The item is final so the click listener built in setData can still report it when the
		// card is tapped.
		final CircleData circleData = mDatas.get(position);
		setData(viewHolder, circleData);
	}

	public void clear() {
		mDatas.clear();
		notifyDataSetChanged();
	}

	@SuppressWarnings("deprecation")
	private void setData(final SquareDynamicViewHolder viewHolder,
			final CircleData circleData) {
		// Hiding the overlay on every bind keeps a recycled card from showing markers left by an
		// earlier item; only addImagePoint shows it again, and only when the image has at least
		// one point.
		viewHolder.mPointsLayout.setVisibility(View.GONE);
		// Code 1 reads the item's images and user info, 4 its SquareData, 6 its TopicData, and 101
		// fields on the item itself; any other code changes only the overlay and the listener, so
		// the card keeps what the last binding set.
		switch (circleData.getType()) {
		case 1:
			// 三餐打卡
			if (circleData.getImages() != null && circleData.getImages().getEntries() != null
					&& circleData.getImages().getEntries().size() > 0) {
				// Only the first image entry is used, and addImagePoint also loads it as the big
				// picture.
				addImagePoint(viewHolder, (ImageData) circleData.getImages().getEntries().get(0));
			}

			if (circleData.getUserInfo() != null) {
				User user = circleData.getUserInfo();
				viewHolder.userIcon.setImageURI(Uri.parse(user.getAvatar()));
				viewHolder.userName.setText(user.getRealName());
			}
			viewHolder.mImgLayout.setVisibility(View.VISIBLE);
			// The label always starts with the check-in tag; meal codes 1 to 3 add a suffix and
			// any other code leaves the tag alone.
			StringBuffer stringBuffer = new StringBuffer("#三餐打卡#");
			switch (circleData.getDakaType()) {
			case 1:
				stringBuffer.append("早餐");
				break;
			case 2:
				stringBuffer.append("午餐");
				break;
			case 3:
				stringBuffer.append("晚餐");
				break;
			default:
				break;
			}
			viewHolder.content.setTextColor(Color.parseColor("#76DBD8"));
			viewHolder.content.setText(stringBuffer.toString());
			
			
			String zanNum = String.valueOf(circleData.getZanTotal());
			// Counts above 999 are capped: 1000 shows as 999+, while 999 shows as 999.
			if (circleData.getZanTotal() > 999) {
				zanNum = "999+";
			}
			viewHolder.showHitNum.setText(zanNum);
			viewHolder.rightTopView.setImageResource(R.drawable.icon_blue_zan);
			
			viewHolder.rightTopView.setVisibility(View.VISIBLE);
			viewHolder.showHitNum.setVisibility(View.VISIBLE);
			break;
		case 4:
			final SquareData squareData1 = circleData.getSquareData();
			// User id 10014 gets a bundled drawable instead of a remote avatar.
			if (squareData1.getUser().getUserId().equals("10014")) {
				viewHolder.userIcon.setImageURI(ImageResUtils
						.getResourceUri(R.drawable.icon_rongrong));
			} else {
				viewHolder.userIcon.setImageURI(Uri.parse((squareData1
						.getUser().getAvatar())));
			}
			viewHolder.userName.setText(squareData1.getUser().getRealName());

			viewHolder.userTypeIcon.setVisibility(View.GONE);
			// An empty cover leaves whatever image the view already holds.
			if (!TextUtils.isEmpty((squareData1.getCover()))) {
				viewHolder.bigIcon.setImageURI(Uri.parse(squareData1
						.getCover()));
			}

			String hitNum1 = String.valueOf(squareData1.getLikeCut());
			if (squareData1.getLikeCut() > 999) {
				hitNum1 = "999+";
			}
			viewHolder.showHitNum.setText(hitNum1);
			viewHolder.rightTopView.setImageResource(R.drawable.icon_blue_zan);
			
			viewHolder.rightTopView.setVisibility(View.VISIBLE);
			viewHolder.showHitNum.setVisibility(View.VISIBLE);
			viewHolder.content.setText(squareData1.getTitle());
			break;
		case 6:
			// 如果是话题
			final TopicData topicData = circleData.getTopicData();
			// The same bundled drawable is used here, matched against a numeric id.
			if (topicData.getUserid() == 10014) {
				viewHolder.userIcon.setImageURI(ImageResUtils
						.getResourceUri(R.drawable.icon_rongrong));
			} else {
				viewHolder.userIcon.setImageURI(Uri.parse((topicData.getAvatar())));
			}
			viewHolder.userName.setText(topicData.getRealname());

			viewHolder.userTypeIcon.setVisibility(View.GONE);
			viewHolder.bigIcon.setImageURI(Uri.parse(topicData.getPicurl()));

			viewHolder.showHitNum.setText(String.valueOf(topicData.getLikeCnt()));
			viewHolder.content.setText(topicData.getTitle());
			// Topic cards hide the like icon and count, even though the count text was filled in.
			viewHolder.rightTopView.setVisibility(View.GONE);
			viewHolder.showHitNum.setVisibility(View.GONE);
			break; 
			case 101:
				viewHolder.userIcon.setImageURI(Uri.parse(circleData.getUserInfo().getAvatar()));
				viewHolder.userName.setText(circleData.getUserInfo().getRealName());

				// The type badge is shown only for code 101; codes 4 and 6 hide it.
				viewHolder.userTypeIcon.setImageResource(UserPropertiesUtils.getUserTypeRes2Square(circleData.getUserInfo().getUserType()));
				viewHolder.userTypeIcon.setVisibility(View.VISIBLE);
				viewHolder.bigIcon.setImageURI(Uri.parse((circleData.getPicUrl())));

				viewHolder.showHitNum.setText(String.valueOf(circleData.getHitNum()));
				viewHolder.content.setText(circleData.getIntro());
				
				
				// Same cap as above: a hit count of 1500 shows as 999+.
				String hitNum111 = String.valueOf(circleData.getHitNum());
				if (circleData.getHitNum() > 999) {
					hitNum111 = "999+";
				}
				viewHolder.showHitNum.setText(hitNum111);
				viewHolder.rightTopView.setImageResource(R.drawable.icon_blue_zan);
				viewHolder.rightTopView.setVisibility(View.VISIBLE);
				viewHolder.showHitNum.setVisibility(View.VISIBLE);
				break; 
		default:
			break;
		}

		// A new listener replaces the old one on each bind, so a recycled card reports the item it
		// now shows.
		viewHolder.mMainLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCallBack != null) {
					mCallBack.itemDynamicClickCallBack(circleData);
				}

			}
		});

	}

	/** 添加动态数据 */
	public void addItemValue(ArrayList<CircleData> datas) {
		// Appends in the given order and keeps duplicates; no change is notified here, so new rows
		// appear only after the adapter is next notified.
		for (CircleData baseInfoData : datas) {
			mDatas.add(baseInfoData);
		}
	}

	/** 添加态度点 */
	private void addImagePoint(SquareDynamicViewHolder viewHolder,
			ImageData imageData) {
		// The list is rebuilt on each call and gets a single marker view, so at most one point is
		// placed even if the image has more.
		viewHolder.views.clear();
		// 得到的是第一张图片的态度点
		ItemImagePoint point = (ItemImagePoint) ((RelativeLayout) viewHolder.mRls
				.get(0)).findViewById(R.id.image_point1);
		viewHolder.views.add(point);
		// 显示所有添加的态度点
		for (int i = 0; i < viewHolder.views.size(); i++) {
			viewHolder.views.get(i).setVisibility(View.VISIBLE);
		}
		// 载入图片地址
		viewHolder.bigIcon.setImageURI(Uri.parse(imageData.getImagePath()));

		List<CircleData.ImagePoints> list = imageData.getImagePointsesList();
		if (list != null) {
			// 图片上点的个数
			int size = list.size();
			if(size > 0){
				viewHolder.mPointsLayout.setVisibility(View.VISIBLE);
			}

			for (int i = 0; i < size; i++) {
				// Points beyond the available marker views are skipped: with three points only
				// index 0 is positioned and filled.
				if (i <= viewHolder.views.size() - 1) {
					viewHolder.views.get(i).setVisibility(View.VISIBLE);
				} else {
					continue;
				}
				// 百分比
				float left = DataUtils.transformatFloat(list.get(i).getLeft());
				float top = DataUtils.transformatFloat(list.get(i).getTop());
				// 添加态度点
				RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) viewHolder.views
						.get(i).getLayoutParams();
				// Example: if dip2px(56) gives 168 and dip2px(89) gives 267 on a 1080 px wide
				// screen, top 0.5 gives pointY 540, diff 708, and topMargin 540 - 168 = 372.
				int viewTopHeight = ScreenUtils.dip2px(56);// 态度点白块的高度
				int viewSize_height = ScreenUtils.dip2px(89);// 态度点黑块的高度
				int pointY = (int) (viewHolder.imageHeight * top);
				// 滑块放不下了
				int diff = viewHolder.imageHeight - pointY + viewTopHeight;

				// Near the bottom the marker is pinned to the lower edge: top 0.95 gives pointY
				// 1026 and diff 222, below 267, so topMargin is 1080 - 267 = 813.
				if (diff < viewSize_height) {
					layout.topMargin = viewHolder.imageHeight
							- viewSize_height;
				} else if (pointY < viewTopHeight) {
					// Near the top the margin is set to the marker height rather than pointY minus
					// the white block height, which would be negative.
					layout.topMargin = viewSize_height;
				} else {
					layout.topMargin = pointY - viewTopHeight;
				}
				// left is a fraction of the square side, moved back by dip2px(50): with left 0.5
				// and dip2px(50) at 150, leftMargin is 540 - 150 = 390.
				layout.leftMargin = (int) (viewHolder.imageHeight * left) - ScreenUtils.dip2px(50);
				viewHolder.views.get(i).setLayoutParams(layout);
				// The marker is filled with this point's data only after its position is set.
				viewHolder.views.get(i).populate(list.get(i));
			}
		}
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	/**
	 * Holds the card's child views, found once when the view is created and reused by every later
	 * binding.
	 */
	class SquareDynamicViewHolder extends RecyclerView.ViewHolder {

		public TextView content;
		public ImageView rightTopView;
		public TextView showHitNum;
		public SimpleDraweeView userIcon;
		public SimpleDraweeView bigIcon;
		public ImageView userTypeIcon;
		public TextView userName;
		private RelativeLayout mPointsLayout;
		private RelativeLayout mImgLayout;
		/** 要显示图片的宽高 */
		private int imageHeight;
		private RelativeLayout mMainLayout;
		/** 图片上的点 */
		private List<ItemImagePoint> views = new ArrayList<ItemImagePoint>();

		/**
		 * Containers that addImagePoint searches for marker views; it reads index 0, the image
		 * layout added in the constructor.
		 */
		private List<RelativeLayout> mRls = new ArrayList<RelativeLayout>();

		public SquareDynamicViewHolder(View contentView) {
			super(contentView);

			userIcon = (SimpleDraweeView) contentView.findViewById(R.id.userIcon);
			bigIcon = (SimpleDraweeView) contentView.findViewById(R.id.bigIcon);
			userName = (TextView) contentView.findViewById(R.id.userName);
			content = (TextView) contentView.findViewById(R.id.content);
			rightTopView = (ImageView) contentView.findViewById(R.id.rightTopView);
			showHitNum = (TextView) contentView.findViewById(R.id.showHitNum);
			userTypeIcon = (ImageView) contentView.findViewById(R.id.userTypeIcon);
			mMainLayout = (RelativeLayout) contentView.findViewById(R.id.mainLayout);
			mPointsLayout = (RelativeLayout) contentView.findViewById(R.id.image_point);
			mImgLayout = (RelativeLayout) contentView.findViewById(R.id.imgLayout);
			// Setting the image area's height to the screen width in pixels makes it square;
			// addImagePoint uses this one value for both axes.
			imageHeight = contentView.getResources().getDisplayMetrics().widthPixels;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImgLayout.getLayoutParams();
			params.height = imageHeight;
			mImgLayout.setLayoutParams(params);
			mRls.add(mImgLayout);
		}
	}

	/**
	 * Implemented by the host to react to a tapped card; it receives the bound CircleData.
	 */
	public interface ItemSquareDynamicClickCallBack {
		public void itemDynamicClickCallBack(CircleData circleData);
	}

}
