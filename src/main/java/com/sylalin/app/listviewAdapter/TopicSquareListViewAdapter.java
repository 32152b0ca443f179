/*
 * Backs a scrolling list of mixed rows: a block of header rows at the front, each either a strip
 * of up to three icons or up to five user slots, followed by two-column rows that each hold a left
 * and an optional right CircleData entry. Header batches are inserted at index 0 and counted in
 * baseInfoNum, and pages of two-column rows are appended after them. getView inflates one of three
 * layouts by row type and caches its views in a holder kept in the view's tag. Bind methods then
 * fill the holder, dispatching each column's entry by its numeric type. Taps come back to this
 * adapter, which toggles like state for some entries and forwards the tapped view's tag with a
 * category string to the registered OnSquareItemClick. Removing an entry by id shifts every later
 * entry back one column so that rows stay filled left to right.
 */
package com.sylalin.app.listviewAdapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.ad.SquareBaseInfoData;
import com.sylalin.app.data.circle.CircleData;
import com.sylalin.app.data.circle.ImageData;
import com.sylalin.app.data.square.ActiveData;
import com.sylalin.app.data.square.SquareData;
import com.sylalin.app.data.square.TopicData;
import com.sylalin.app.mvpModel.square.ReViewSquareModel;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.utils.image.ImageResUtils;
import com.sylalin.app.utils.system.DataUtils;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.widget.circle.TwinklePointView;

import database.User;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

/**
 * A single instance is the click listener for every tappable child of every row. onClick tells the
 * child apart by view id and takes the data from the view's tag, which each bind rewrites, so
 * recycled views always report the entry they currently show.
 */
public class TopicSquareListViewAdapter extends BaseAdapter implements
		View.OnClickListener {
	/**
	 * Count of header rows at the front of list; every index at or above it is a two-column row.
	 * setReviewSquareModelList writes it. isOdd, setHitNum, calcelBaseInfo, cancelDynamicData and
	 * setCommentDynamicData read it. Being public, it can also be changed without going through
	 * setBaseInfoNum.
	 */
	public int baseInfoNum = 0;

	/**
	 * View-type codes returned by getItemViewType and switched on in getView. They must stay
	 * distinct and fall within 0 to 2, because getViewTypeCount reports three types.
	 */
	private static final int hotComment = 0;
	private static final int commentDaren = 1;
	private static final int commentDaynamic = 2;
	/**
	 * 是不是奇数
	 */
	private boolean isOdd;
	List<ReViewSquareModel> remain = null;
	/**
	 * Rows in display order, header rows first. The shown code assigns it only in the constructor,
	 * so every mutation works on the same ArrayList.
	 */
	private List<ReViewSquareModel> list;
	/**
	 * Pixel width of one column's thumbnail. parentHeight copies it, so thumbnails are square.
	 * Both also convert a marked point's fractional position into pixel offsets in addImagePoint.
	 */
	private int parentWidth = 0;
	private int parentHeight = 0;
	/**
	 * Height of the point overlay, as 60dp in pixels. Half of it is subtracted from a point's
	 * vertical offset so the overlay is centred on the point.
	 */
	private int viewHeight = 0;
	private int imageHeight = ScreenUtils.getScreenWidth() / 2;
	private Context context;
	private LayoutInflater inflater;

	/**
	 * All sizes are computed once, from the screen width at construction time. A later change in
	 * screen width does not update them.
	 */
	public TopicSquareListViewAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		list = new ArrayList<ReViewSquareModel>();
		remain = new ArrayList<ReViewSquareModel>();

		// Half the screen width less 19dp, which leaves one column's width after margins. Example:
		// on a 1080-pixel-wide screen where 19dp converts to 57 pixels, parentWidth is 540 - 57 =
		// 483, and parentHeight is also 483.
		parentWidth = (ScreenUtils.getScreenWidth() / 2)
				- ScreenUtils.dip2px(19);
		parentHeight = parentWidth;

		viewHeight = ScreenUtils.dip2px(60);
	}

	/**
	 * Returns true only when at least one two-column row exists and the last row has no right
	 * entry. With rows filled left then right, that means the count of two-column entries is odd.
	 * Example: baseInfoNum 2, list size 5, last row right null, so the result is true. With size
	 * equal to baseInfoNum, or with a filled last row, it returns false. getLastData cannot return
	 * null here because size exceeds baseInfoNum.
	 */
	public boolean isOdd() {
		if (list != null && list.size() != getBaseInfoNum()) {
			if ((list.size() - getBaseInfoNum()) > 0) {
				ReViewSquareModel reViewSquareModel = getLastData();
				if (reViewSquareModel.getRightData() == null) {
					return true;
				}
			}
		}
		return false;

	}

	public void setOdd(boolean isOdd) {
		this.isOdd = isOdd;
	}

	/**
	 * 增加广告相关的
	 */
	public void setReviewSquareModelList(List<ReViewSquareModel> list) {
		// The batch goes ahead of every existing row, and baseInfoNum becomes this batch's size.
		// Nothing is redrawn here, so the caller must call notifyDataSetChanged afterwards.
		this.list.addAll(0,list);
		if (list != null) {
			setBaseInfoNum(list.size());
		}
	}

	/**
	 * Only two-column rows are scanned, from index baseInfoNum to the end. An entry's id is
	 * compared as the decimal string of getCircleId, so an articalId of "42" matches circleId 42.
	 * The first match gets the new count and triggers a redraw, and then the loop stops. With no
	 * match, nothing changes and nothing is redrawn.
	 */
	public void setHitNum(int hitNum, String articalId) {
		int baseNum = getBaseInfoNum();
		if (list.size() > baseNum) {
			for (int i = baseNum; i < list.size(); i++) {
				ReViewSquareModel modelRe = list.get(i);
				CircleData left = modelRe.getLeftData();
				CircleData right = modelRe.getRightData();

				if (left != null) {
					String leftArcitalId = String.valueOf(left.getCircleId());
					if (articalId.equals(leftArcitalId)) {
						left.setHitNum(hitNum);
						notifyDataSetChanged();
						break;
					}

				}

				if (right != null) {
					String rightArcitalId = String.valueOf(right.getCircleId());
					if (articalId.equals(rightArcitalId)) {
						right.setHitNum(hitNum);
						notifyDataSetChanged();
						break;
					}
				}
			}
		}

	}

	/**
	 * 增加一页动态的
	 */
	public void setReviewSqureModeDynamicList(List<ReViewSquareModel> list) {
		// The page is appended after every existing row and nothing is redrawn here. isOdd and
		// exchangePosition expect each appended row to fill its left column before its right.
		this.list.addAll(list);
	}

	public int getBaseInfoNum() {
		return baseInfoNum;
	}

	public void setBaseInfoNum(int baseInfoNum) {
		this.baseInfoNum = baseInfoNum;
	}

	/**
	 * Must equal the number of distinct values getItemViewType can return, so that recycled views
	 * are matched to the right layout.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Switching on a String throws NullPointerException when getType returns null, so every
		// row needs a type. Any other string falls to the default branch, where BaseAdapter
		// returns 0, so such rows use the first layout and setHotCommentData.
		int type = 0;
		ReViewSquareModel reReView = list.get(position);
		switch (reReView.getType()) {
		case "hot_comment_square":
			break;
		case "comment_daren_square":
			type = 1;
			break;
		case "comment_dynamic_square":
			type = 2;
			break;
		default:
			type = super.getItemViewType(position);
			break;
		}
		return type;
	}

	@Override
	public int getCount() {
		// Counts rows, not entries; a two-column row counts once even when both columns are
		// filled.
		return list.size();
	}

	/**
	 * Returns null for an empty list; exchangePosition checks for that before using the result.
	 */
	public ReViewSquareModel getLastData() {
		if (list != null && list.size() > 0) {
			return list.get(list.size() - 1);
		}
		return null;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotCommentViewHolder hotCommentViewHolder = null;
		CommentDaRenViewHolder commentDaRenViewHolder = null;
		CommentDynamicViewHolder commentDynamicViewHolder = null;
		// The type is computed first because it picks both the layout to inflate and the holder
		// class to read from a recycled view.
		int type = getItemViewType(position);

		// With a null root, the inflated layout's own layout_ attributes are not turned into
		// LayoutParams here; the ListView assigns params when it adds the row.
		if (convertView == null) {
			switch (type) {
			case hotComment:
				hotCommentViewHolder = new HotCommentViewHolder();
				convertView = inflater.inflate(
						R.layout.item_square_hot_comment_view, null, false);

				hotCommentViewHolder.leftImg = (SimpleDraweeView) convertView
						.findViewById(R.id.imgLeft);
				hotCommentViewHolder.centerImg = (SimpleDraweeView) convertView
						.findViewById(R.id.imgCenter);
				hotCommentViewHolder.rightImg = (SimpleDraweeView) convertView
						.findViewById(R.id.imgRight);
				hotCommentViewHolder.wordDescripe = (TextView) convertView
						.findViewById(R.id.wordDescripe);

				// Listeners are attached once per inflated view. The data a click reports comes
				// from the tags that setHotCommentData writes on each bind.
				hotCommentViewHolder.leftImg.setOnClickListener(this);
				hotCommentViewHolder.centerImg.setOnClickListener(this);
				hotCommentViewHolder.rightImg.setOnClickListener(this);
				convertView.setTag(hotCommentViewHolder);
				break;
			case commentDaren:
				commentDaRenViewHolder = new CommentDaRenViewHolder();
				convertView = inflater.inflate(
						R.layout.item_square_comment_daren_view, null, false);
				commentDaRenViewHolder.oneLinearLayout = (LinearLayout) convertView
						.findViewById(R.id.oneLinearLayout);
				commentDaRenViewHolder.twoLinearLayout = (LinearLayout) convertView
						.findViewById(R.id.twoLinearLayout);
				commentDaRenViewHolder.threeLinearLayout = (LinearLayout) convertView
						.findViewById(R.id.threeLinearLayout);
				commentDaRenViewHolder.fourLinearLayout = (LinearLayout) convertView
						.findViewById(R.id.fourLinearLayout);
				commentDaRenViewHolder.fiveLinearLayout = (LinearLayout) convertView
						.findViewById(R.id.fiveLinearLayout);

				// The five slot containers are the click targets for user slots; onClick matches
				// their ids and forwards the SquareBaseInfoData that setCommentDarenData stored in
				// their tags.
				commentDaRenViewHolder.oneLinearLayout.setOnClickListener(this);
				commentDaRenViewHolder.twoLinearLayout.setOnClickListener(this);
				commentDaRenViewHolder.threeLinearLayout
						.setOnClickListener(this);
				commentDaRenViewHolder.fourLinearLayout
						.setOnClickListener(this);
				commentDaRenViewHolder.fiveLinearLayout
						.setOnClickListener(this);

				commentDaRenViewHolder.oneImg = (SimpleDraweeView) convertView
						.findViewById(R.id.oneImg);
				commentDaRenViewHolder.twoImg = (SimpleDraweeView) convertView
						.findViewById(R.id.twoImg);
				commentDaRenViewHolder.threeImg = (SimpleDraweeView) convertView
						.findViewById(R.id.threeImg);
				commentDaRenViewHolder.fourImg = (SimpleDraweeView) convertView
						.findViewById(R.id.fourImg);
				commentDaRenViewHolder.fiveImg = (SimpleDraweeView) convertView
						.findViewById(R.id.fiveImg);

				commentDaRenViewHolder.oneImgType = (SimpleDraweeView) convertView
						.findViewById(R.id.oneImgType);
				commentDaRenViewHolder.twoImgType = (SimpleDraweeView) convertView
						.findViewById(R.id.twoImgType);
				commentDaRenViewHolder.threeImgType = (SimpleDraweeView) convertView
						.findViewById(R.id.threeImgType);
				commentDaRenViewHolder.fourImgType = (SimpleDraweeView) convertView
						.findViewById(R.id.fourImgType);
				commentDaRenViewHolder.fiveImgType = (SimpleDraweeView) convertView
						.findViewById(R.id.fiveImgType);

				commentDaRenViewHolder.oneUserName = (TextView) convertView
						.findViewById(R.id.oneUserName);
				commentDaRenViewHolder.twoUserName = (TextView) convertView
						.findViewById(R.id.twoUserName);
				commentDaRenViewHolder.threeUserName = (TextView) convertView
						.findViewById(R.id.threeUserName);
				commentDaRenViewHolder.fourUserName = (TextView) convertView
						.findViewById(R.id.fourUserName);
				commentDaRenViewHolder.fiveUserName = (TextView) convertView
						.findViewById(R.id.fiveUserName);
				commentDaRenViewHolder.wordDescripe = (TextView) convertView
						.findViewById(R.id.wordDescripe);
				commentDaRenViewHolder.line = convertView
						.findViewById(R.id.line);
				convertView.setTag(commentDaRenViewHolder);
				break;
			case commentDaynamic:
				commentDynamicViewHolder = new CommentDynamicViewHolder();
				convertView = inflater.inflate(
						R.layout.item_square_comment_dynamic_view, null, false);
				commentDynamicViewHolder.line = convertView
						.findViewById(R.id.line);
				commentDynamicViewHolder.wordDescripe = (TextView) convertView
						.findViewById(R.id.wordDescripe);
				commentDynamicViewHolder.leftUserIcon = (SimpleDraweeView) convertView
						.findViewById(R.id.leftUserIcon);
				commentDynamicViewHolder.rightUserIcon = (SimpleDraweeView) convertView
						.findViewById(R.id.rightUserIcon);
				commentDynamicViewHolder.leftUserName = (TextView) convertView
						.findViewById(R.id.leftUserName);
				commentDynamicViewHolder.rightUserName = (TextView) convertView
						.findViewById(R.id.rightUserName);

				commentDynamicViewHolder.leftUserIconType = (ImageView) convertView
						.findViewById(R.id.leftUserIconType);
				commentDynamicViewHolder.rightUserIconType = (ImageView) convertView
						.findViewById(R.id.rightUserIconType);

				commentDynamicViewHolder.leftEyesIcon = (ImageView) convertView
						.findViewById(R.id.leftEyesIcon);
				commentDynamicViewHolder.rightEyesIcon = (ImageView) convertView
						.findViewById(R.id.rightEyesIcon);

				commentDynamicViewHolder.leftShowHitNum = (TextView) convertView
						.findViewById(R.id.leftShowHitNum);
				commentDynamicViewHolder.rightShowHitNum = (TextView) convertView
						.findViewById(R.id.rightShowHitNum);

				commentDynamicViewHolder.leftImagePoint = (RelativeLayout) convertView
						.findViewById(R.id.leftImagePoint);
				commentDynamicViewHolder.leftImagePointDot = (TwinklePointView) convertView
						.findViewById(R.id.leftImagePointDot);
				commentDynamicViewHolder.rightImagePoint = (RelativeLayout) convertView
						.findViewById(R.id.rightImagePoint);
				commentDynamicViewHolder.rightImagePointDot = (TwinklePointView) convertView
						.findViewById(R.id.rightImagePointDot);

				commentDynamicViewHolder.rightBigIcon = (SimpleDraweeView) convertView
						.findViewById(R.id.rightBigIcon);

				// Gives both thumbnails a height equal to the column width so the images, and the
				// point math in addImagePoint, use a square area. With parentHeight at 0 or less,
				// the layout's own heights stay.
				if (parentHeight > 0) {
					ViewGroup.LayoutParams paramsRight = commentDynamicViewHolder.rightBigIcon
							.getLayoutParams();
					paramsRight.height = parentHeight;
					commentDynamicViewHolder.rightBigIcon
							.setLayoutParams(paramsRight);
				}

				commentDynamicViewHolder.leftBigIcon = (SimpleDraweeView) convertView
						.findViewById(R.id.leftBigIcon);
				if (parentHeight > 0) {
					ViewGroup.LayoutParams paramsLeft = commentDynamicViewHolder.leftBigIcon
							.getLayoutParams();
					paramsLeft.height = parentHeight;
					commentDynamicViewHolder.leftBigIcon
							.setLayoutParams(paramsLeft);
				}

				commentDynamicViewHolder.leftContent = (TextView) convertView
						.findViewById(R.id.leftContent);
				commentDynamicViewHolder.rightContent = (TextView) convertView
						.findViewById(R.id.rightContent);
				commentDynamicViewHolder.left = (LinearLayout) convertView
						.findViewById(R.id.left);
				commentDynamicViewHolder.right = (LinearLayout) convertView
						.findViewById(R.id.right);

				commentDynamicViewHolder.leftZanView = (LinearLayout) convertView
						.findViewById(R.id.leftZanView);
				commentDynamicViewHolder.rightZanView = (LinearLayout) convertView
						.findViewById(R.id.rightZanView);

				commentDynamicViewHolder.leftRlImgLayout = (RelativeLayout) convertView
						.findViewById(R.id.leftRlImgLayout);
				commentDynamicViewHolder.rightRlImgLayout = (RelativeLayout) convertView
						.findViewById(R.id.rightRlImgLayout);

				// The image areas get their listener once here, while the like views get theirs on
				// each bind, because whether an entry can be liked changes from entry to entry.
				commentDynamicViewHolder.leftRlImgLayout
						.setOnClickListener(this);
				commentDynamicViewHolder.rightRlImgLayout
						.setOnClickListener(this);

				convertView.setTag(commentDynamicViewHolder);
				break;
			}
		} else {
			// ListView passes back only views that were inflated for the same view type, so the
			// holder in the tag matches the class cast here.
			switch (type) {
			case hotComment:
				hotCommentViewHolder = (HotCommentViewHolder) convertView
						.getTag();
				break;
			case commentDaren:
				commentDaRenViewHolder = (CommentDaRenViewHolder) convertView
						.getTag();
				break;
			case commentDaynamic:
				commentDynamicViewHolder = (CommentDynamicViewHolder) convertView
						.getTag();
				break;
			}
		}
		// Binding runs on fresh and recycled views alike, which is why each bind method first
		// resets visibility and content.
		ReViewSquareModel modelData = list.get(position);
		switch (type) {
		case hotComment:
			setHotCommentData(hotCommentViewHolder, modelData);
			break;
		case commentDaren:
			setCommentDarenData(commentDaRenViewHolder, modelData);
			break;
		case commentDaynamic:
			setCommentDynamicData(commentDynamicViewHolder, modelData);
			break;
		}

		return convertView;
	}

	/**
	 * 设置热评
	 */
	private void setHotCommentData(HotCommentViewHolder hotCommentViewHolder,
			ReViewSquareModel modelData) {
		// Everything is reset first, so a recycled row never shows an icon, tag or description
		// left from a row it displayed before.
		hotCommentViewHolder.wordDescripe.setVisibility(View.GONE);
		hotCommentViewHolder.leftImg.setVisibility(View.INVISIBLE);
		hotCommentViewHolder.rightImg.setVisibility(View.INVISIBLE);
		hotCommentViewHolder.centerImg.setVisibility(View.INVISIBLE);
		hotCommentViewHolder.leftImg.setImageURI((Uri) null);
		hotCommentViewHolder.centerImg.setImageURI((Uri) null);
		hotCommentViewHolder.rightImg.setImageURI((Uri) null);
		List<SquareBaseInfoData> listTopic = modelData.getListTopic();

		// getListTopic must return a non-null list. Sizes 1 to 3 reveal that many icons from the
		// left. A size of 0 or above 3 leaves all three icons hidden and the description gone.
		int size = listTopic.size();
		// Example: three items show left, centre and right, each tagged with its
		// SquareBaseInfoData for onClick. An item with an empty icon string keeps the null image
		// set above.
		if (size == 3) {
			hotCommentViewHolder.leftImg.setVisibility(View.VISIBLE);
			hotCommentViewHolder.rightImg.setVisibility(View.VISIBLE);
			hotCommentViewHolder.centerImg.setVisibility(View.VISIBLE);

			hotCommentViewHolder.leftImg.setTag(listTopic.get(0));
			hotCommentViewHolder.centerImg.setTag(listTopic.get(1));
			hotCommentViewHolder.rightImg.setTag(listTopic.get(2));

			if (modelData.isHotCommentDescripe()) {
				hotCommentViewHolder.wordDescripe.setVisibility(View.VISIBLE);
			}

			if (!TextUtils.isEmpty(listTopic.get(0).getIcon())) {
				hotCommentViewHolder.leftImg.setImageURI(Uri
						.parse(listTopic.get(0).getIcon()));
			}
			if (!TextUtils.isEmpty(listTopic.get(1).getIcon())) {
				hotCommentViewHolder.centerImg.setImageURI(Uri
						.parse(listTopic.get(1).getIcon()));
			}
			if (!TextUtils.isEmpty(listTopic.get(2).getIcon())) {
				hotCommentViewHolder.rightImg.setImageURI(Uri
						.parse(listTopic.get(2).getIcon()));
			}

		} else if (size == 2) {
			hotCommentViewHolder.leftImg.setVisibility(View.VISIBLE);
			hotCommentViewHolder.centerImg.setVisibility(View.VISIBLE);

			hotCommentViewHolder.leftImg.setTag(listTopic.get(0));
			hotCommentViewHolder.centerImg.setTag(listTopic.get(1));
			if (modelData.isHotCommentDescripe()) {
				hotCommentViewHolder.wordDescripe.setVisibility(View.VISIBLE);
			}

			if (!TextUtils.isEmpty(listTopic.get(0).getIcon())) {
				hotCommentViewHolder.leftImg.setImageURI(Uri
						.parse(listTopic.get(0).getIcon()));
			}
			if (!TextUtils.isEmpty(listTopic.get(1).getIcon())) {
				hotCommentViewHolder.centerImg.setImageURI(Uri.parse(listTopic
						.get(1).getIcon()));
			}
		} else if (size == 1) {
			hotCommentViewHolder.leftImg.setVisibility(View.VISIBLE);
			hotCommentViewHolder.leftImg.setTag(listTopic.get(0));
			if (modelData.isHotCommentDescripe()) {
				hotCommentViewHolder.wordDescripe.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(listTopic.get(0).getIcon())) {
				hotCommentViewHolder.leftImg.setImageURI(Uri
						.parse(listTopic.get(0).getIcon()));
			}
		}
	}

	/**
	 * 设置点评达人
	 */
	private void setCommentDarenData(
			CommentDaRenViewHolder commentDaRenViewHolder,
			ReViewSquareModel modelData) {
		// INVISIBLE rather than GONE keeps each slot's space, so the slots that are shown stay in
		// fixed positions.
		commentDaRenViewHolder.oneLinearLayout.setVisibility(View.INVISIBLE);
		commentDaRenViewHolder.twoLinearLayout.setVisibility(View.INVISIBLE);
		commentDaRenViewHolder.threeLinearLayout.setVisibility(View.INVISIBLE);
		commentDaRenViewHolder.fourLinearLayout.setVisibility(View.INVISIBLE);
		commentDaRenViewHolder.fiveLinearLayout.setVisibility(View.INVISIBLE);

		commentDaRenViewHolder.line.setVisibility(View.GONE);
		commentDaRenViewHolder.wordDescripe.setVisibility(View.GONE);

		List<SquareBaseInfoData> listTopic = modelData.getListDaRen();
		int size = listTopic.size();

		// The separator and description appear only when the list is non-empty and the row's flag
		// is set; an empty list hides both whatever the flag says.
		if (size != 0 && modelData.isCommentDaRenDescripe()) {
			commentDaRenViewHolder.line.setVisibility(View.VISIBLE);
			commentDaRenViewHolder.wordDescripe.setVisibility(View.VISIBLE);
		}

		// Each case fills slots from the first onward with avatar, type badge and name, and stores
		// the item in the slot's tag for onClick. Example: size 2 shows slots one and two and
		// leaves three to five invisible. Sizes above 5 match no branch, so all slots stay
		// invisible.
		if (size == 5) {
			commentDaRenViewHolder.oneLinearLayout.setVisibility(View.VISIBLE);
			commentDaRenViewHolder.twoLinearLayout.setVisibility(View.VISIBLE);
			commentDaRenViewHolder.threeLinearLayout
					.setVisibility(View.VISIBLE);
			commentDaRenViewHolder.fourLinearLayout.setVisibility(View.VISIBLE);
			commentDaRenViewHolder.fiveLinearLayout.setVisibility(View.VISIBLE);

			commentDaRenViewHolder.oneLinearLayout.setTag(listTopic.get(0));
			commentDaRenViewHolder.twoLinearLayout.setTag(listTopic.get(1));
			commentDaRenViewHolder.threeLinearLayout.setTag(listTopic.get(2));
			commentDaRenViewHolder.fourLinearLayout.setTag(listTopic.get(3));
			commentDaRenViewHolder.fiveLinearLayout.setTag(listTopic.get(4));

			if (!TextUtils.isEmpty(listTopic.get(0).getAvatar())) {
				commentDaRenViewHolder.oneImg.setImageURI(Uri.parse(listTopic
						.get(0).getAvatar()));
			}
			// The user type is mapped to a drawable resource id, and that id is turned into a URI
			// because SimpleDraweeView loads images by URI.
			commentDaRenViewHolder.oneImgType
					.setImageURI(ImageResUtils
							.getResourceUri(UserPropertiesUtils
									.getUserTypeRes2Square(listTopic.get(0)
											.getUserType())));
			commentDaRenViewHolder.oneUserName.setText(listTopic.get(0)
					.getRealName());

			if (!TextUtils.isEmpty(listTopic.get(1).getAvatar())) {
				commentDaRenViewHolder.twoImg.setImageURI(Uri.parse(listTopic
						.get(1).getAvatar()));
			}
			commentDaRenViewHolder.twoImgType
					.setImageURI(ImageResUtils
							.getResourceUri(UserPropertiesUtils
									.getUserTypeRes2Square(listTopic.get(1)
											.getUserType())));
			commentDaRenViewHolder.twoUserName.setText(listTopic.get(1)
					.getRealName());

			if (!TextUtils.isEmpty(listTopic.get(2).getAvatar())) {
				commentDaRenViewHolder.threeImg.setImageURI(Uri
						.parse(listTopic.get(2).getAvatar()));
			}
			commentDaRenViewHolder.threeImgType
					.setImageURI(ImageResUtils
							.getResourceUri(UserPropertiesUtils
									.getUserTypeRes2Square(listTopic.get(2)
											.getUserType())));
			commentDaRenViewHolder.threeUserName.setText(listTopic.get(2)
					.getRealName());

			if (!TextUtils.isEmpty(listTopic.get(3).getAvatar())) {
				commentDaRenViewHolder.fourImg.setImageURI(Uri.parse(listTopic
						.get(3).getAvatar()));
			}
			commentDaRenViewHolder.fourImgType
					.setImageURI(ImageResUtils
							.getResourceUri(UserPropertiesUtils
									.getUserTypeRes2Square(listTopic.get(3)
											.getUserType())));
			commentDaRenViewHolder.fourUserName.setText(listTopic.get(3)
					.getRealName());

			if (!TextUtils.isEmpty(listTopic.get(4).getAvatar())) {
				commentDaRenViewHolder.fiveImg.setImageURI(Uri.parse(listTopic
						.get(4).getAvatar()));
			}
			commentDaRenViewHolder.fiveImgType
					.setImageURI(ImageResUtils
							.getResourceUri(UserPropertiesUtils
									.getUserTypeRes2Square(listTopic.get(4)
											.getUserType())));
			commentDaRenViewHolder.fiveUserName.setText(listTopic.get(4)
					.getRealName());

		} else if (size == 4) {
			commentDaRenViewHolder.oneLinearLayout.setVisibility(View.VISIBLE);
			commentDaRenViewHolder.twoLinearLayout.setVisibility(View.VISIBLE);
			commentDaRenViewHolder.threeLinearLayout
					.setVisibility(View.VISIBLE);
			commentDaRenViewHolder.fourLinearLayout.setVisibility(View.VISIBLE);

			commentDaRenViewHolder.oneLinearLayout.setTag(listTopic.get(0));
			commentDaRenViewHolder.twoLinearLayout.setTag(listTopic.get(1));
			commentDaRenViewHolder.threeLinearLayout.setTag(listTopic.get(2));
			commentDaRenViewHolder.fourLinearLayout.setTag(listTopic.get(3));

			if (!TextUtils.isEmpty(listTopic.get(0).getAvatar())) {
				commentDaRenViewHolder.oneImg.setImageURI(Uri.parse(listTopic
						.get(0).getAvatar()));
			}
			commentDaRenViewHolder.oneImgType
					.setImageURI(ImageResUtils
							.getResourceUri(UserPropertiesUtils
									.getUserTypeRes2Square(listTopic.get(0)
											.getUserType())));
			commentDaRenViewHolder.oneUserName.setText(listTopic.get(0)
					.getRealName());

			if (!TextUtils.isEmpty(listTopic.get(1).getAvatar())) {
				commentDaRenViewHolder.twoImg.setImageURI(Uri.parse(listTopic
						.get(1).getAvatar()));
			}

			commentDaRenViewHolder.twoImgType
					.setImageURI(ImageResUtils
							.getResourceUri(UserPropertiesUtils
									.getUserTypeRes2Square(listTopic.get(1)
											.getUserType())));
			commentDaRenViewHolder.twoUserName.setText(listTopic.get(1)
					.getRealName());

			if (!TextUtils.isEmpty(listTopic.get(2).getAvatar())) {
				commentDaRenViewHolder.threeImg.setImageURI(Uri
						.parse(listTopic.get(2).getAvatar()));
			}
			commentDaRenViewHolder.threeImgType
					.setImageURI(ImageResUtils
							.getResourceUri(UserPropertiesUtils
									.getUserTypeRes2Square(listTopic.get(2)
											.getUserType())));
			commentDaRenViewHolder.threeUserName.setText(listTopic.get(2)
					.getRealName());

			if (!TextUtils.isEmpty(listTopic.get(3).getAvatar())) {
				commentDaRenViewHolder.fourImg.setImageURI(Uri.parse(listTopic
						.get(3).getAvatar()));
			}
			commentDaRenViewHolder.fourImgType
					.setImageURI(ImageResUtils
							.getResourceUri(UserPropertiesUtils
									.getUserTypeRes2Square(listTopic.get(3)
											.getUserType())));
			commentDaRenViewHolder.fourUserName.setText(listTopic.get(3)
					.getRealName());

		} else if (size == 3) {
			commentDaRenViewHolder.oneLinearLayout.setVisibility(View.VISIBLE);
			commentDaRenViewHolder.twoLinearLayout.setVisibility(View.VISIBLE);
			commentDaRenViewHolder.threeLinearLayout
					.setVisibility(View.VISIBLE);

			commentDaRenViewHolder.oneLinearLayout.setTag(listTopic.get(0));
			commentDaRenViewHolder.twoLinearLayout.setTag(listTopic.get(1));
			commentDaRenViewHolder.threeLinearLayout.setTag(listTopic.get(2));

			if (!TextUtils.isEmpty(listTopic.get(0).getAvatar())) {
				commentDaRenViewHolder.oneImg.setImageURI(Uri.parse(listTopic
						.get(0).getAvatar()));
			}
			commentDaRenViewHolder.oneImgType
					.setImageURI(ImageResUtils
							.getResourceUri(UserPropertiesUtils
									.getUserTypeRes2Square(listTopic.get(0)
											.getUserType())));
			commentDaRenViewHolder.oneUserName.setText(listTopic.get(0)
					.getRealName());

			if (!TextUtils.isEmpty(listTopic.get(1).getAvatar())) {
				commentDaRenViewHolder.twoImg.setImageURI(Uri.parse(listTopic
						.get(1).getAvatar()));
			}
			commentDaRenViewHolder.twoImgType
					.setImageURI(ImageResUtils
							.getResourceUri(UserPropertiesUtils
									.getUserTypeRes2Square(listTopic.get(1)
											.getUserType())));
			commentDaRenViewHolder.twoUserName.setText(listTopic.get(1)
					.getRealName());

			if (!TextUtils.isEmpty(listTopic.get(2).getAvatar())) {
				commentDaRenViewHolder.threeImg.setImageURI(Uri
						.parse(listTopic.get(2).getAvatar()));
			}
			commentDaRenViewHolder.threeImgType
					.setImageURI(ImageResUtils
							.getResourceUri(UserPropertiesUtils
									.getUserTypeRes2Square(listTopic.get(2)
											.getUserType())));
			commentDaRenViewHolder.threeUserName.setText(listTopic.get(2)
					.getRealName());
		} else if (size == 2) {
			commentDaRenViewHolder.oneLinearLayout.setVisibility(View.VISIBLE);
			commentDaRenViewHolder.twoLinearLayout.setVisibility(View.VISIBLE);
			commentDaRenViewHolder.oneLinearLayout.setTag(listTopic.get(0));
			commentDaRenViewHolder.twoLinearLayout.setTag(listTopic.get(1));

			if (!TextUtils.isEmpty(listTopic.get(0).getAvatar())) {
				commentDaRenViewHolder.oneImg.setImageURI(Uri.parse(listTopic
						.get(0).getAvatar()));
			}
			commentDaRenViewHolder.oneImgType
					.setImageURI(ImageResUtils
							.getResourceUri(UserPropertiesUtils
									.getUserTypeRes2Square(listTopic.get(0)
											.getUserType())));
			commentDaRenViewHolder.oneUserName.setText(listTopic.get(0)
					.getRealName());

			if (!TextUtils.isEmpty(listTopic.get(1).getAvatar())) {
				commentDaRenViewHolder.twoImg.setImageURI(Uri.parse(listTopic
						.get(1).getAvatar()));
			}
			commentDaRenViewHolder.twoImgType
					.setImageURI(ImageResUtils
							.getResourceUri(UserPropertiesUtils
									.getUserTypeRes2Square(listTopic.get(1)
											.getUserType())));
			commentDaRenViewHolder.twoUserName.setText(listTopic.get(1)
					.getRealName());

		} else if (size == 1) {
			commentDaRenViewHolder.oneLinearLayout.setVisibility(View.VISIBLE);
			commentDaRenViewHolder.oneLinearLayout.setTag(listTopic.get(0));

			if (!TextUtils.isEmpty(listTopic.get(0).getAvatar())) {
				commentDaRenViewHolder.oneImg.setImageURI(Uri.parse(listTopic
						.get(0).getAvatar()));
			}
			commentDaRenViewHolder.oneImgType
					.setImageURI(ImageResUtils
							.getResourceUri(UserPropertiesUtils
									.getUserTypeRes2Square(listTopic.get(0)
											.getUserType())));
			commentDaRenViewHolder.oneUserName.setText(listTopic.get(0)
					.getRealName());
		}
	}

	private void setCommentDynamicData(
			CommentDynamicViewHolder commentDaRenViewHolder,
			ReViewSquareModel modelData) {
		// Both columns are hidden first; each one is shown again below only if its entry is
		// non-null, so a row with only a left entry leaves the right column blank.
		commentDaRenViewHolder.right.setVisibility(View.INVISIBLE);
		commentDaRenViewHolder.left.setVisibility(View.INVISIBLE);

		// Like listeners are re-added by the bind methods only for entries not yet liked. Clearing
		// them here keeps a recycled row from keeping a listener tied to an earlier entry.
		commentDaRenViewHolder.leftZanView.setOnClickListener(null);
		commentDaRenViewHolder.rightZanView.setOnClickListener(null);

		commentDaRenViewHolder.line.setVisibility(View.GONE);
		commentDaRenViewHolder.wordDescripe.setVisibility(View.GONE);

		// The separator line appears only when header rows exist above the two-column section; the
		// description follows the flag alone.
		if (modelData.isDynamicDescripe() && this.getBaseInfoNum() != 0) {
			commentDaRenViewHolder.line.setVisibility(View.VISIBLE);
		}

		if (modelData.isDynamicDescripe()) {
			commentDaRenViewHolder.wordDescripe.setVisibility(View.VISIBLE);
		}

		CircleData leftData = modelData.getLeftData();
		CircleData rightData = modelData.getRightData();

		// Point overlays start hidden; addImagePoint shows them again only for an entry whose
		// first image has at least one marked point.
		commentDaRenViewHolder.leftImagePoint.setVisibility(View.INVISIBLE);
		commentDaRenViewHolder.rightImagePoint.setVisibility(View.INVISIBLE);

		// The image area's tag is the CircleData, which onClick forwards as a dynamic-item click.
		// The string "left" or "right" tells the bind methods which column's views to fill.
		if (leftData != null) {
			commentDaRenViewHolder.left.setVisibility(View.VISIBLE);
			commentDaRenViewHolder.leftRlImgLayout.setTag(leftData);
			setDynamicData(commentDaRenViewHolder, leftData, "left");
		}

		if (rightData != null) {
			commentDaRenViewHolder.right.setVisibility(View.VISIBLE);
			commentDaRenViewHolder.rightRlImgLayout.setTag(rightData);
			setDynamicData(commentDaRenViewHolder, rightData, "right");
		}

	}

	/**
	 * 原创的
	 */
	private void setOriginalView(
			CommentDynamicViewHolder commentDaRenViewHolder,
			CircleData leftData, String type) {
		// Builds the caption from a fixed prefix plus one of three fixed labels picked by
		// getDakaType 1, 2 or 3; any other value leaves only the prefix.
		StringBuffer stringBuffer = new StringBuffer("#三餐打卡#");
		switch (leftData.getDakaType()) {
		case 1:
			stringBuffer.append("早餐");
			break;
		case 2:
			stringBuffer.append("午餐");
			break;
		case 3:
			stringBuffer.append("晚餐");
			break;
		}

		if ("left".equals(type)) {
			// Only the first image entry is shown. addImagePoint sets it as the thumbnail and
			// places its first marked point. With no images, this column's thumbnail is left as it
			// was.
			if (leftData.getImages() != null
					&& leftData.getImages().getEntries() != null
					&& leftData.getImages().getEntries().size() > 0) {
				addImagePoint(commentDaRenViewHolder, (ImageData) leftData.getImages()
						.getEntries().get(0), type);
			}
			if (leftData.getUserInfo() != null) {
				User user = leftData.getUserInfo();
				if (!TextUtils.isEmpty(user.getAvatar())) {
					commentDaRenViewHolder.leftUserIcon.setImageURI(Uri
							.parse(user.getAvatar()));
				} else {
					// An empty avatar string falls back to the resource that
					// getUserDefaultAvatarRes returns for 0. When getUserInfo is null, both icon
					// and name are left untouched.
					commentDaRenViewHolder.leftUserIcon
							.setImageURI(ImageResUtils.getResourceUri(UserPropertiesUtils
									.getUserDefaultAvatarRes(0)));
				}
				commentDaRenViewHolder.leftUserName.setText(user.getRealName());

			}

			commentDaRenViewHolder.leftUserIconType.setVisibility(View.GONE);

			// Counts above 999 are capped for display. Example: 1000 shows "999+", and 999 shows
			// "999".
			String zanNum = String.valueOf(leftData.getZanTotal());
			if (leftData.getZanTotal() > 999) {
				zanNum = "999+";
			}
			// This caption uses its own colour, while the square, topic, activity and type 101
			// binds use #333333.
			commentDaRenViewHolder.leftContent
					.setTextColor(Color.parseColor("#76DBD8"));
			commentDaRenViewHolder.leftContent.setText(stringBuffer.toString());
			commentDaRenViewHolder.leftShowHitNum.setText(zanNum);

			// A liked entry shows the blue icon and has no like listener (it was cleared in
			// setCommentDynamicData), so tapping it does nothing. An unliked entry gets the
			// listener and its CircleData tag, which onClick passes to changeIcon.
			if (leftData.isZan()) {
				commentDaRenViewHolder.leftEyesIcon
						.setImageResource(R.drawable.icon_blue_zan);
			} else {
				commentDaRenViewHolder.leftZanView.setOnClickListener(this);
				commentDaRenViewHolder.leftZanView.setTag(leftData);
				commentDaRenViewHolder.leftEyesIcon
						.setImageResource(R.drawable.icon_zan);
			}

			commentDaRenViewHolder.leftEyesIcon.setVisibility(View.VISIBLE);
			commentDaRenViewHolder.leftShowHitNum.setVisibility(View.VISIBLE);

		} else {
			if (leftData.getImages() != null
					&& leftData.getImages().getEntries() != null
					&& leftData.getImages().getEntries().size() > 0) {
				addImagePoint(commentDaRenViewHolder, (ImageData) leftData.getImages()
						.getEntries().get(0), type);
			}
			if (leftData.getUserInfo() != null) {
				User user = leftData.getUserInfo();
				if (!TextUtils.isEmpty(user.getAvatar())) {
					commentDaRenViewHolder.rightUserIcon.setImageURI(Uri
							.parse(user.getAvatar()));
				} else {
					commentDaRenViewHolder.rightUserIcon.setImageURI(ImageResUtils.getResourceUri(UserPropertiesUtils
							.getUserDefaultAvatarRes(0)));
				}
				commentDaRenViewHolder.rightUserName.setText(user.getRealName());

			}

			commentDaRenViewHolder.rightUserIconType.setVisibility(View.GONE);

			String zanNum = String.valueOf(leftData.getZanTotal());
			if (leftData.getZanTotal() > 999) {
				zanNum = "999+";
			}
			commentDaRenViewHolder.rightContent
					.setTextColor(Color.parseColor("#76DBD8"));
			commentDaRenViewHolder.rightContent.setText(stringBuffer.toString());

			commentDaRenViewHolder.rightShowHitNum.setText(zanNum);

			if (leftData.isZan()) {
				commentDaRenViewHolder.rightEyesIcon
						.setImageResource(R.drawable.icon_blue_zan);
			} else {
				commentDaRenViewHolder.rightZanView.setOnClickListener(this);
				commentDaRenViewHolder.rightZanView.setTag(leftData);
				commentDaRenViewHolder.rightEyesIcon
						.setImageResource(R.drawable.icon_zan);
			}

			commentDaRenViewHolder.rightEyesIcon.setVisibility(View.VISIBLE);
			commentDaRenViewHolder.rightShowHitNum.setVisibility(View.VISIBLE);
			commentDaRenViewHolder.rightEyesIcon.setOnClickListener(this);
			commentDaRenViewHolder.rightEyesIcon.setTag(leftData);
		}
	}

	/**
	 * 广场的
	 */
	private void setSquareView(
			CommentDynamicViewHolder commentDaRenViewHolder,
			CircleData leftData, String type) {

		// Entries of type 4. getSquareData and its getUser are dereferenced without null checks,
		// so both must be present.
		SquareData squareData = leftData.getSquareData();

		if ("left".equals(type)) {
			// An empty cover string falls back to the bundled icon_square_bg drawable, so a
			// recycled thumbnail never keeps an earlier image.
			if (!TextUtils.isEmpty(squareData.getCover())) {
				commentDaRenViewHolder.leftBigIcon.setImageURI(Uri
						.parse(squareData.getCover()));
			} else {
				commentDaRenViewHolder.leftBigIcon
						.setImageURI(ImageResUtils.getResourceUri(R.drawable.icon_square_bg));
			}

			// getLikeCut is capped the same way as other counts: 1200 displays as "999+".
			String likeNum = String.valueOf(squareData.getLikeCut());
			if (squareData.getLikeCut() > 999) {
				likeNum = "999+";
			}
			commentDaRenViewHolder.leftUserIcon.setImageURI(Uri
					.parse(squareData.getUser().getAvatar()));
			commentDaRenViewHolder.leftUserName.setText(squareData.getUser()
					.getRealName());

			commentDaRenViewHolder.leftUserIconType.setVisibility(View.GONE);
			commentDaRenViewHolder.leftShowHitNum.setText(likeNum);
			commentDaRenViewHolder.leftShowHitNum.setVisibility(View.VISIBLE);

			if (squareData.isZan()) {
				commentDaRenViewHolder.leftEyesIcon
						.setImageResource(R.drawable.icon_blue_zan);
			} else {
				// The tag is the CircleData, not the SquareData, because onClick casts it to
				// CircleData and changeIcon reads getSquareData from it to toggle the like.
				commentDaRenViewHolder.leftZanView.setOnClickListener(this);
				commentDaRenViewHolder.leftZanView.setTag(leftData);
				commentDaRenViewHolder.leftEyesIcon
						.setImageResource(R.drawable.icon_zan);
			}
			commentDaRenViewHolder.leftEyesIcon.setVisibility(View.VISIBLE);

			commentDaRenViewHolder.leftContent
					.setTextColor(Color.parseColor("#333333"));
			commentDaRenViewHolder.leftContent.setText(squareData.getTitle());
		} else {
			if (!TextUtils.isEmpty(squareData.getCover())) {
				commentDaRenViewHolder.rightBigIcon.setImageURI(Uri
						.parse(squareData.getCover()));
			} else {
				commentDaRenViewHolder.rightBigIcon
						.setImageURI(ImageResUtils.getResourceUri(R.drawable.icon_square_bg));
			}

			String likeNum = String.valueOf(squareData.getLikeCut());
			if (squareData.getLikeCut() > 999) {
				likeNum = "999+";
			}
			commentDaRenViewHolder.rightUserIcon.setImageURI(Uri
					.parse(squareData.getUser().getAvatar()));
			commentDaRenViewHolder.rightUserName.setText(squareData.getUser()
					.getRealName());

			commentDaRenViewHolder.rightUserIconType.setVisibility(View.GONE);
			commentDaRenViewHolder.rightShowHitNum.setText(likeNum);
			commentDaRenViewHolder.rightShowHitNum.setVisibility(View.VISIBLE);
			commentDaRenViewHolder.rightEyesIcon.setVisibility(View.VISIBLE);

			if (squareData.isZan()) {
				commentDaRenViewHolder.rightEyesIcon
						.setImageResource(R.drawable.icon_blue_zan);
			} else {
				commentDaRenViewHolder.rightZanView.setOnClickListener(this);
				commentDaRenViewHolder.rightZanView.setTag(leftData);
				commentDaRenViewHolder.rightEyesIcon
						.setImageResource(R.drawable.icon_zan);
			}

			commentDaRenViewHolder.rightContent
					.setTextColor(Color.parseColor("#333333"));
			commentDaRenViewHolder.rightContent.setText(squareData.getTitle());
		}
	}

	/**
	 * 话题
	 */
	private void setTopicView(
			CommentDynamicViewHolder commentDaRenViewHolder,
			CircleData leftData, String type) {

		// Entries of type 6. getTopicData must be non-null, since it is dereferenced on every
		// path.
		TopicData topicData = leftData.getTopicData();
		if ("left".equals(type)) {

			// A placeholder is set first; the picurl check below replaces it when a picture URL
			// exists.
			commentDaRenViewHolder.leftBigIcon
					.setImageURI(ImageResUtils.getResourceUri(R.drawable.icon_square_bg));

			// A user id of 10014 gets the bundled icon_rongrong drawable; any other id uses the
			// topic's avatar string parsed as a URI.
			commentDaRenViewHolder.leftUserIcon
					.setImageURI(topicData.getUserid() == 10014 ? ImageResUtils
							.getResourceUri(R.drawable.icon_rongrong)
							: Uri.parse(topicData.getAvatar()));
			
			commentDaRenViewHolder.leftUserName.setText(topicData.getRealname());

			commentDaRenViewHolder.leftUserIconType.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(topicData.getPicurl())) {
				commentDaRenViewHolder.leftBigIcon.setImageURI(Uri
						.parse(topicData.getPicurl()));
			} else {
				commentDaRenViewHolder.leftBigIcon
						.setImageURI(ImageResUtils.getResourceUri(R.drawable.icon_square_bg));
			}

			// The like count is written but hidden just below together with the icon, so topic
			// entries show no count.
			commentDaRenViewHolder.leftShowHitNum.setText(String
					.valueOf(topicData.getLikeCnt()));

			commentDaRenViewHolder.leftContent
					.setTextColor(Color.parseColor("#333333"));
			commentDaRenViewHolder.leftContent.setText(topicData.getTitle());

			commentDaRenViewHolder.leftEyesIcon.setVisibility(View.GONE);
			commentDaRenViewHolder.leftShowHitNum.setVisibility(View.GONE);

		} else {
			commentDaRenViewHolder.rightBigIcon
					.setImageURI(ImageResUtils.getResourceUri(R.drawable.icon_square_bg));
			commentDaRenViewHolder.rightUserIcon
					.setImageURI(topicData.getUserid() == 10014 ? ImageResUtils
							.getResourceUri(R.drawable.icon_rongrong)
							: Uri.parse(topicData.getAvatar()));
			commentDaRenViewHolder.rightUserName.setText(topicData
					.getRealname());

			commentDaRenViewHolder.rightUserIconType.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(topicData.getPicurl())) {
				commentDaRenViewHolder.rightBigIcon.setImageURI(Uri
						.parse(topicData.getPicurl()));
			} else {
				commentDaRenViewHolder.rightBigIcon
						.setImageURI(ImageResUtils.getResourceUri(R.drawable.icon_square_bg));
			}

			commentDaRenViewHolder.rightShowHitNum.setText(String
					.valueOf(topicData.getLikeCnt()));

			commentDaRenViewHolder.rightContent
					.setTextColor(Color.parseColor("#333333"));
			commentDaRenViewHolder.rightContent.setText(topicData.getTitle());

			commentDaRenViewHolder.rightEyesIcon.setVisibility(View.GONE);
			commentDaRenViewHolder.rightShowHitNum.setVisibility(View.GONE);
		}
	}

	/**
	 * 活动
	 */
	private void setActivityView(
			CommentDynamicViewHolder commentDaRenViewHolder,
			CircleData leftData, String type) {
		// Entries of type 5. Every activity shows the bundled icon_rongrong drawable and a fixed
		// display name rather than user data. getActivePicUrl is read before the null check below,
		// so getActiveData must be non-null.
		ActiveData activeData = leftData.getActiveData();
		if ("left".equals(type)) {
			commentDaRenViewHolder.leftUserIcon
					.setImageURI(ImageResUtils.getResourceUri(R.drawable.icon_rongrong));
			commentDaRenViewHolder.leftUserName.setText("人鱼线官方");

			if (!TextUtils.isEmpty(activeData.getActivePicUrl())) {
				commentDaRenViewHolder.leftBigIcon.setImageURI(Uri
						.parse(activeData.getActivePicUrl()));
			} else {
				commentDaRenViewHolder.leftBigIcon
						.setImageURI(ImageResUtils.getResourceUri(R.drawable.icon_square_bg));
			}
			commentDaRenViewHolder.leftUserIconType.setVisibility(View.GONE);

			// Activities show neither the icon nor the count, and no like listener is added, so
			// they cannot be liked from the list.
			commentDaRenViewHolder.leftEyesIcon.setVisibility(View.GONE);
			commentDaRenViewHolder.leftShowHitNum.setVisibility(View.GONE);

			if (activeData != null) {
				commentDaRenViewHolder.leftContent.setTextColor(Color
						.parseColor("#333333"));
				commentDaRenViewHolder.leftContent
						.setText(activeData.getIntro());
			}

		} else {
			commentDaRenViewHolder.rightUserIcon
					.setImageURI(ImageResUtils.getResourceUri(R.drawable.icon_rongrong));
			commentDaRenViewHolder.rightUserName.setText("人鱼线官方");

			if (!TextUtils.isEmpty(activeData.getActivePicUrl())) {
				commentDaRenViewHolder.rightBigIcon.setImageURI(Uri
						.parse(activeData.getActivePicUrl()));
			} else {
				commentDaRenViewHolder.rightBigIcon
						.setImageURI(ImageResUtils.getResourceUri(R.drawable.icon_square_bg));
			}
			commentDaRenViewHolder.rightUserIconType.setVisibility(View.GONE);

			commentDaRenViewHolder.rightEyesIcon.setVisibility(View.GONE);
			commentDaRenViewHolder.rightShowHitNum.setVisibility(View.GONE);
			if (activeData != null) {
				commentDaRenViewHolder.rightContent.setTextColor(Color
						.parseColor("#333333"));
				commentDaRenViewHolder.rightContent
						.setText(activeData.getIntro());
			}

		}
	}

	/**
	 * 博文
	 */
	private void setBowenView(
			CommentDynamicViewHolder commentDaRenViewHolder,
			CircleData leftData, String type) {
		// Entries of type 101. getUserInfo is dereferenced without a check, so it must be
		// non-null.
		if ("left".equals(type)) {

			// An empty avatar falls back to the resource returned by getUserDefaultAvatarRes for
			// 1, unlike type 1 entries, which use 0.
			if (!TextUtils.isEmpty(leftData.getUserInfo().getAvatar())) {
				commentDaRenViewHolder.leftUserIcon.setImageURI(Uri
						.parse(leftData.getUserInfo().getAvatar()));
			} else {
				commentDaRenViewHolder.leftUserIcon
				.setImageURI(ImageResUtils.getResourceUri(UserPropertiesUtils
						.getUserDefaultAvatarRes(1)));
			}
			commentDaRenViewHolder.leftUserName.setText(leftData.getUserInfo()
					.getRealName());

			// User type 0 hides the badge. Any other type shows the drawable that
			// getUserTypeRes2Square returns, set directly as a resource because this badge is a
			// plain ImageView.
			if (leftData.getUserInfo().getUserType() == 0) {
				commentDaRenViewHolder.leftUserIconType.setVisibility(View.GONE);
			} else {
				commentDaRenViewHolder.leftUserIconType
						.setVisibility(View.VISIBLE);
				commentDaRenViewHolder.leftUserIconType
						.setImageResource(UserPropertiesUtils
								.getUserTypeRes2Square(leftData.getUserInfo()
										.getUserType()));
			}
			if (!TextUtils.isEmpty(leftData.getPicUrl())) {
				commentDaRenViewHolder.leftBigIcon.setImageURI(Uri
						.parse(leftData.getPicUrl()));
			} else {
				commentDaRenViewHolder.leftBigIcon
						.setImageURI(ImageResUtils.getResourceUri(R.drawable.icon_square_bg));
			}

			commentDaRenViewHolder.leftShowHitNum.setText(String
					.valueOf(leftData.getHitNum()));

			commentDaRenViewHolder.leftContent
					.setTextColor(Color.parseColor("#333333"));
			commentDaRenViewHolder.leftContent.setText(leftData.getIntro());

			// The capped string replaces the raw count written just above. Example: getHitNum 1500
			// ends as "999+", and 120 stays "120".
			String hitNum = String.valueOf(leftData.getHitNum());
			if (leftData.getHitNum() > 999) {
				hitNum = "999+";
			}

			commentDaRenViewHolder.leftShowHitNum.setText(hitNum);
			commentDaRenViewHolder.leftShowHitNum.setVisibility(View.VISIBLE);

			// These entries show the eyes_icon drawable with the view count. No like listener is
			// added, so the like view stays inert for them.
			commentDaRenViewHolder.leftEyesIcon
					.setImageResource(R.drawable.eyes_icon);
			commentDaRenViewHolder.leftEyesIcon.setVisibility(View.VISIBLE);

		} else {

			if (!TextUtils.isEmpty(leftData.getUserInfo().getAvatar())) {
				commentDaRenViewHolder.rightUserIcon.setImageURI(Uri
						.parse(leftData.getUserInfo().getAvatar()));
			} else {
				commentDaRenViewHolder.rightUserIcon
				.setImageURI(ImageResUtils.getResourceUri(UserPropertiesUtils
						.getUserDefaultAvatarRes(1)));
			}
			commentDaRenViewHolder.rightUserName.setText(leftData.getUserInfo()
					.getRealName());

			if (leftData.getUserInfo().getUserType() == 0) {
				commentDaRenViewHolder.rightUserIconType
						.setVisibility(View.GONE);
			} else {
				commentDaRenViewHolder.rightUserIconType
						.setVisibility(View.VISIBLE);
				commentDaRenViewHolder.rightUserIconType
						.setImageResource(UserPropertiesUtils
								.getUserTypeRes2Square(leftData.getUserInfo()
										.getUserType()));
			}

			if (!TextUtils.isEmpty(leftData.getPicUrl())) {
				commentDaRenViewHolder.rightBigIcon.setImageURI(Uri
						.parse(leftData.getPicUrl()));
			} else {
				commentDaRenViewHolder.rightBigIcon
						.setImageURI(ImageResUtils.getResourceUri(R.drawable.icon_square_bg));
			}

			commentDaRenViewHolder.rightShowHitNum.setText(String
					.valueOf(leftData.getHitNum()));

			commentDaRenViewHolder.rightContent
					.setTextColor(Color.parseColor("#333333"));
			commentDaRenViewHolder.rightContent.setText(leftData.getIntro());

			String hitNum = String.valueOf(leftData.getHitNum());
			if (leftData.getHitNum() > 999) {
				hitNum = "999+";
			}
			commentDaRenViewHolder.rightShowHitNum.setText(hitNum);
			commentDaRenViewHolder.rightShowHitNum.setVisibility(View.VISIBLE);
			commentDaRenViewHolder.rightEyesIcon
					.setImageResource(R.drawable.eyes_icon);
			commentDaRenViewHolder.rightEyesIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 动态的
	 */
	private void setDynamicData(CommentDynamicViewHolder commentDaRenViewHolder,
			CircleData leftData, String type) {
		// Picks a binder by the entry's numeric type: 1, 4, 5, 6 or 101. Any other value binds
		// nothing, and the column keeps whatever content its views already had.
		switch (leftData.getType()) {
		// 原创的
		case 1:
			setOriginalView(commentDaRenViewHolder, leftData, type);
			break;
		case 4:
			setSquareView(commentDaRenViewHolder, leftData, type);
			break;
		case 5:
			setActivityView(commentDaRenViewHolder, leftData, type);
			break;
		case 6:
			setTopicView(commentDaRenViewHolder, leftData, type);
			break;
		case 101:
			setBowenView(commentDaRenViewHolder, leftData, type);
			break;

		}
	}

	/**
	 * 设置缩略图，并把第一个标记点放到图上对应的位置
	 */
	private void addImagePoint(CommentDynamicViewHolder viewHolder,
			ImageData imageData, String type) {
		// Sets the column's thumbnail from getImagePath, or the bundled placeholder when it is
		// empty, then overlays the first marked point when one exists.
		List<CircleData.ImagePoints> list = imageData.getImagePointsesList();
		if ("left".equals(type)) {
			if (!TextUtils.isEmpty(imageData.getImagePath())) {
				viewHolder.leftBigIcon.setImageURI(Uri.parse(imageData
						.getImagePath()));
			} else {
				viewHolder.leftBigIcon
						.setImageURI(ImageResUtils.getResourceUri(R.drawable.icon_square_bg));
			}
		} else {
			if (!TextUtils.isEmpty(imageData.getImagePath())) {
				viewHolder.rightBigIcon.setImageURI(Uri.parse(imageData
						.getImagePath()));
			} else {
				viewHolder.rightBigIcon
						.setImageURI(ImageResUtils.getResourceUri(R.drawable.icon_square_bg));
			}
		}

		if (list != null && list.size() > 0) {
			// getLeft and getTop are converted with DataUtils.transformatFloat and then multiplied
			// by the thumbnail size, so they act as fractions of its width and height.
			float left = DataUtils.transformatFloat(list.get(0).getLeft());
			float top = DataUtils.transformatFloat(list.get(0).getTop());
			int pointTop = this.viewHeight / 2;
			// The x offset is moved 13dp left and the y offset half of viewHeight up, so the
			// overlay's anchor sits on the point. Example: at 483 pixels with 13dp as 39 and 60dp
			// as 180 pixels, left 0.5 gives (int)(241.5 - 39) = 202, and top 0.5 gives (int)241.5
			// - 90 = 151.
			int disX = (int) (this.parentWidth * left - ScreenUtils.dip2px(13));
			int disY = (int) (this.parentHeight * top);
			int leftTopY = disY - pointTop;

			if ("left".equals(type)) {
				viewHolder.leftImagePoint.setVisibility(View.VISIBLE);
				viewHolder.leftImagePointDot.setVisibility(View.VISIBLE);

				// The cast requires the dot's parent to be a RelativeLayout; any other parent
				// would make it throw ClassCastException.
				RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) viewHolder.leftImagePointDot
						.getLayoutParams();
				layout.topMargin = leftTopY;
				layout.leftMargin = disX;
				viewHolder.leftImagePointDot.setLayoutParams(layout);
				// The dot receives the point object itself, so it can show that point's content as
				// well as its position.
				viewHolder.leftImagePointDot.setContentView(list.get(0));
			} else {
				viewHolder.rightImagePoint.setVisibility(View.VISIBLE);
				viewHolder.rightImagePointDot.setVisibility(View.VISIBLE);

				RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) viewHolder.rightImagePointDot
						.getLayoutParams();
				layout.topMargin = leftTopY;
				layout.leftMargin = disX;
				viewHolder.rightImagePointDot.setLayoutParams(layout);
				viewHolder.rightImagePointDot.setContentView(list.get(0));
			}
		}
	}

	/**
	 * Caches the three icon views of a header icon strip so recycled rows skip findViewById.
	 */
	class HotCommentViewHolder {
		// 热评的图片
		public SimpleDraweeView leftImg;
		public SimpleDraweeView centerImg;
		public SimpleDraweeView rightImg;
		public TextView wordDescripe; // 文字说明
	}

	/**
	 * Caches the five user slots of a header row. Each slot's container, avatar, type badge and
	 * name share a prefix from one to five, matching the list index plus one in
	 * setCommentDarenData.
	 */
	class CommentDaRenViewHolder {
		public LinearLayout oneLinearLayout;
		public LinearLayout twoLinearLayout;
		public LinearLayout threeLinearLayout;
		public LinearLayout fourLinearLayout;
		public LinearLayout fiveLinearLayout;

		public SimpleDraweeView oneImg;
		public SimpleDraweeView twoImg;
		public SimpleDraweeView threeImg;
		public SimpleDraweeView fourImg;
		public SimpleDraweeView fiveImg;

		public SimpleDraweeView oneImgType;
		public SimpleDraweeView twoImgType;
		public SimpleDraweeView threeImgType;
		public SimpleDraweeView fourImgType;
		public SimpleDraweeView fiveImgType;

		public TextView oneUserName;
		public TextView twoUserName;
		public TextView threeUserName;
		public TextView fourUserName;
		public TextView fiveUserName;

		public TextView wordDescripe;
		public View line;
	}

	/**
	 * Caches both columns of a two-column row. Each left field has a right counterpart, and the
	 * bind methods pick between them by the "left" or "right" string.
	 */
	class CommentDynamicViewHolder {
		public LinearLayout left;
		public LinearLayout right;
		public TextView leftContent;
		public TextView rightContent;
		public TextView wordDescripe; // 文字说明
		public View line;
		public SimpleDraweeView leftUserIcon; // 左边的头像
		public SimpleDraweeView rightUserIcon; // 右边的头像

		public ImageView leftUserIconType; // 左边的头像的等级
		public ImageView rightUserIconType; // 右边的头像的等级

		public ImageView leftEyesIcon; // 点亮图标
		public ImageView rightEyesIcon; // 点亮图标

		public TextView leftShowHitNum; // 左边能看到的数量
		public TextView rightShowHitNum; // 右边能看到的数量

		public RelativeLayout leftImagePoint;
		public TwinklePointView leftImagePointDot;

		public RelativeLayout rightImagePoint;
		public TwinklePointView rightImagePointDot;

		public TextView leftUserName; // 左边的用户姓名
		public TextView rightUserName; // 右边的用户姓名

		public SimpleDraweeView leftBigIcon; // 左边的缩略图
		public SimpleDraweeView rightBigIcon; // 右边的缩略图

		public LinearLayout leftZanView; // 左边的点亮
		public LinearLayout rightZanView; // 右边的点亮

		public RelativeLayout leftRlImgLayout;// 左边的布局
		public RelativeLayout rightRlImgLayout; // 右边的布局
	}

	/**
	 * Clicks are matched by view id, and the tapped view's tag is forwarded with a category string
	 * naming the kind of view tapped.
	 */
	@Override
	public void onClick(View v) {
		// Without a registered listener, every click is ignored, including the like toggle,
		// because changeIcon runs inside this check.
		if (onSquareItemClick != null) {
			switch (v.getId()) {
			case R.id.oneLinearLayout:
			case R.id.twoLinearLayout:
			case R.id.threeLinearLayout:
			case R.id.fourLinearLayout:
			case R.id.fiveLinearLayout:
				// 点评达人点击相应item的回调
				onSquareItemClick.squareItemClick(v.getTag(),
						"comment_daren_square");
				break;
			case R.id.leftZanView:
			case R.id.rightZanView:
				// The like state is toggled before the callback, so the listener receives the
				// CircleData with the updated flag and count.
				changeIcon((CircleData) v.getTag());
				onSquareItemClick.squareItemClick(v.getTag(),
						"comment_eye_square");
				break;
			case R.id.leftRlImgLayout:
			case R.id.rightRlImgLayout:
				// 动态区域，点击进入详情
				onSquareItemClick.squareItemClick(v.getTag(),
						"comment_dynamic_square");
				break;
			case R.id.imgLeft:
			case R.id.imgCenter:
			case R.id.imgRight:
				// 热评的
				onSquareItemClick.squareItemClick(v.getTag(),
						"hot_comment_square");
				break;
			}
		}

	}

	/**
	 * 改变点赞
	 */
	private void changeIcon(CircleData circleData) {
		// Only types 1 and 4 toggle anything; other types change no data and trigger no redraw.
		// The redraw rebinds the row, so a newly liked entry shows the blue icon and loses its
		// like listener.
		switch (circleData.getType()) {
		case 1:
			if (circleData.isZan()) {
				circleData.setIsZan(false);
				// Example: a liked type 1 entry with getZanTotal 10 becomes unliked with 9;
				// tapping while unliked at 9 gives liked with 10.
				circleData.setZanTotal(circleData.getZanTotal() - 1);
			} else {
				circleData.setIsZan(true);
				circleData.setZanTotal(circleData.getZanTotal() + 1);
			}
			notifyDataSetChanged();
			break;
		case 4:
			// A type 4 entry with no SquareData is left unchanged and nothing is redrawn.
			SquareData squareData = circleData.getSquareData();
			if (squareData != null) {
				if (squareData.isZan()) {
					squareData.setZan(false);
					squareData.setLikeCut(squareData.getLikeCut() - 1);
				} else {
					squareData.setZan(true);
					squareData.setLikeCut(squareData.getLikeCut() + 1);
				}
				notifyDataSetChanged();
			}
			break;
		}
	}

	/**
	 * 取消广告的东西
	 */
	public void calcelBaseInfo() {
		// Removes the first baseInfoNum rows, which are the header rows. It does nothing when the
		// count is 0 or exceeds the row count. Nothing is redrawn here.
		int baseNum = getBaseInfoNum();
		if (baseNum != 0 && list.size() >= baseNum) {
			// The rows are copied out first, because a subList is a live view of list, and list is
			// what removeAll changes.
			List<ReViewSquareModel> cancelData = new ArrayList<ReViewSquareModel>(
					list.subList(0, baseNum));
			list.removeAll(cancelData);

		}

	}

	/**
	 * 取消动态的
	 */
	public void cancelDynamicData() {
		// Drops every row from index baseInfoNum to the end and keeps the header rows. Nothing is
		// redrawn here.
		int baseNum = getBaseInfoNum();
		if (list.size() > baseNum) {
			List<ReViewSquareModel> cancelData = new ArrayList<ReViewSquareModel>(
					list.subList(baseNum, list.size()));
			list.removeAll(cancelData);
		}
	}

	/**
	 * 根据id删除对应的数据
	 */
	public void cancelData(String articalId) {
		// Finds the row that holds the id, removes that entry, and keeps the two-column grid
		// packed left to right. When the id is not found, nothing changes and nothing is redrawn.
		int positon = querryPosition(articalId);
		if (positon != -1) {
			ReViewSquareModel cancelData = list.get(positon);
			CircleData leftCircleData = cancelData.getLeftData();
			CircleData rightCircleData = cancelData.getRightData();

			// The side is checked again within the found row, because querryPosition reports only
			// the row.
			String state = leftOrRightPosition(positon, articalId);

			if ("left".equals(state)) {
				// A left entry with no right partner leaves the row empty, so the row is removed.
				// Otherwise the right entry moves left and exchangePosition fills the freed right
				// column from the rows after it.
				if (rightCircleData == null) {
					list.remove(cancelData);
				} else {
					cancelData.setLeftData(rightCircleData);
					cancelData.setRightData(null);
					exchangePosition(positon);
				}
			} else if ("right".equals(state)) {
				// Removing a right entry leaves a gap in that column, which exchangePosition fills
				// by moving every later entry back one column.
				cancelData.setRightData(null);
				exchangePosition(positon);
			}
			// A redraw is triggered whenever a row was found, even when neither side matched.
			notifyDataSetChanged();
		}
	}

	/**
	 * 把后面的数据依次往前移一格
	 */
	private void exchangePosition(int position) {
		// Moves every entry after the gap back one column. Example: rows [A,C],[D,E],[F,-] with a
		// gap at row 0's right become [A,D],[E,F], and the emptied last row is removed. With rows
		// [A,-],[C,D] the result is [A,C],[D,-].
		int size = list.size();
		// Computed before the shift, while the last row still shows whether the count is odd. When
		// the gap is in the last row itself, nothing moves into it, so that row is kept even when
		// isOdd is true.
		boolean odd = position < size - 1 && isOdd();

		// Each row takes the next row's left entry as its right, and the next row's right entry
		// moves into its left column; the last row has no successor and is skipped.
		for (int i = position; i < size; i++) {
			ReViewSquareModel modelP = list.get(i);
			int preNum = i + 1;
			if (preNum < size) {
				ReViewSquareModel modelPre = list.get(preNum);
				modelP.setRightData(modelPre.getLeftData());
				modelPre.setLeftData(modelPre.getRightData());
			}
		}

		// With an odd count, the last row held only a left entry, which has now moved up, so the
		// row is empty and removed. Otherwise its right entry has moved into its left column, so
		// the right column is cleared to avoid showing it twice.
		if (odd) {
			list.remove(list.size() - 1);
		} else {
			if (getLastData() != null) {
				getLastData().setRightData(null);
			}
		}

	}

	/**
	 * 查询所在的position
	 */
	private int querryPosition(String articalId) {
		// Scans every row from index 0, header rows included, and stops at the first row whose
		// left or right id string equals articalId.
		int i = 0;
		for (; i < list.size(); i++) {
			String leftId = "";
			String RightId = "";

			ReViewSquareModel model = list.get(i);
			CircleData left = model.getLeftData();
			CircleData right = model.getRightData();
			if (left != null) {
				leftId = String.valueOf(left.getCircleId());
			}

			if (right != null) {
				RightId = String.valueOf(right.getCircleId());
			}

			if (articalId.equals(leftId) || articalId.equals(RightId)) {
				break;
			}
		}
		// Running off the end leaves i equal to the list size, which is turned into -1 for not
		// found.
		i = i == list.size() ? -1 : i;
		return i;
	}

	/**
	 * 查询是左还是右
	 */
	private String leftOrRightPosition(int positon, String articalId) {
		// Returns "left", "right", or an empty string when the index is -1 or neither side
		// matches. The left side is checked first, so it wins if both sides share the id.
		if (positon != -1) {
			ReViewSquareModel calcelData = list.get(positon);

			CircleData left = calcelData.getLeftData();
			CircleData right = calcelData.getRightData();

			if (left != null) {
				if (articalId.equals(String.valueOf(left.getCircleId())))
					return "left";
			}

			if (right != null) {
				if (articalId.equals(String.valueOf(right.getCircleId())))
					return "right";
			}

		}
		return "";
	}

	/**
	 * Null until setOnSquareItemClick is called; onClick ignores every tap while it is null.
	 */
	private OnSquareItemClick onSquareItemClick;

	public void setOnSquareItemClick(OnSquareItemClick onSquareItemClick) {
		this.onSquareItemClick = onSquareItemClick;
	}

	/**
	 * The first argument is the tapped view's tag: a SquareBaseInfoData for header icons and user
	 * slots, or a CircleData for images and like views. The second is the category string chosen
	 * in onClick.
	 */
	public interface OnSquareItemClick {
		/**
		 * 点某个item的回调
		 */
		public void squareItemClick(Object view, String topColumnId);
	}

}
