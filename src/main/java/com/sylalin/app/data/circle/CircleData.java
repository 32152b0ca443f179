/*
 * Carries one circle post as a set of fields with getter and setter pairs: author and daka user,
 * post text and images, like and post counts, share details, comment lists and linked square,
 * activity or topic data. A nested ImagePoints type holds one tagged point on an image. Fields are
 * declared both before and after the accessors, which Java allows; the accessors simply read and
 * write them with no checks or side effects.
 */
package com.sylalin.app.data.circle;

import android.graphics.Rect;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.square.ActiveData;
import com.sylalin.app.data.square.SquareData;
import com.sylalin.app.data.square.TopicData;

import database.User;

import java.util.List;

public class CircleData extends Entry {
	/**
	 * TYPE_BOWEN is decimal 101 while the other TYPE_ values are written in hex, 0x01, 0x04, 0x05
	 * and 0x06, that is 1, 4, 5 and 6; setType stores any int without checking it against these.
	 */
	public static final int TYPE_BOWEN = 101;
	public final static int TYPE_ORIGINAL = 0x01;
	public final static int TYPE_SQUARE = 0x04;
	public final static int TYPE_ACTIVITY = 0x05;
	public final static int TYPE_TOPIC = 0x06;

	/**
	 * The CIRCLE_DAKA_ values 1 to 3 are plain ints beside the dakaType field; setDakaType does
	 * not check that a value lies in this range.
	 */
	public static final int CIRCLE_DAKA_MORNING = 1;
	public static final int CIRCLE_DAKA_NOON = 2;
	public static final int CIRCLE_DAKA_NIGHT = 3;

	private long circleId;
	private String picUrl;
	private String intro;
	private String groupName;
	private User userInfo;
	private long createTime;
	private int zanTotal;
	private int postTotal;
	private int targetId;
	private int hitNum;
	/**
	 * imagesJson holds images as a raw String while images holds a ListEntry; the two are set
	 * independently and are not kept in step here.
	 */
	private String imagesJson;
	private List<ImagePoints> imagePointsesList;
	private String shareImage;
	private String shareUrl;
	private String shareContent;
	private String shareTitle;
	private String sharePicLocalPath;
	/**
	 * commentList and commentListOfCoach are independent ListEntry references, each null until
	 * set.
	 */
	private ListEntry commentList;
	private ListEntry commentListOfCoach;

	public ListEntry getCommentListOfCoach() {
		return commentListOfCoach;
	}

	public void setCommentListOfCoach(ListEntry commentListOfCoach) {
		this.commentListOfCoach = commentListOfCoach;
	}

	public String getShareImage() {
		return shareImage;
	}

	public void setShareImage(String shareImage) {
		this.shareImage = shareImage;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getSharePicLocalPath() {
		return sharePicLocalPath;
	}

	public void setSharePicLocalPath(String sharePicLocalPath) {
		this.sharePicLocalPath = sharePicLocalPath;
	}

	public ListEntry getCommentList() {
		return commentList;
	}

	public void setCommentList(ListEntry commentList) {
		this.commentList = commentList;
	}

	/**
	 * Reads squareData, which is declared further down with the other late fields; field order in
	 * the class does not affect access.
	 */
	public SquareData getSquareData() {
		return squareData;
	}

	public void setSquareData(SquareData squareData) {
		this.squareData = squareData;
	}

	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public User getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(User userInfo) {
		this.userInfo = userInfo;
	}

	public User getDakaUserInfo() {
		return dakaUserInfo;
	}

	public void setDakaUserInfo(User dakaUserInfo) {
		this.dakaUserInfo = dakaUserInfo;
	}

	/**
	 * The boolean getter is isZan while the setter is setIsZan, so tools that pair accessors by
	 * bean naming see different property names for the two.
	 */
	public boolean isZan() {
		return isZan;
	}

	public void setIsZan(boolean isZan) {
		this.isZan = isZan;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getDakaType() {
		return dakaType;
	}

	public void setDakaType(int dakaType) {
		this.dakaType = dakaType;
	}

	public String getDakaCommentContent() {
		return dakaCommentContent;
	}

	public void setDakaCommentContent(String dakaCommentContent) {
		this.dakaCommentContent = dakaCommentContent;
	}

	public String getCalorieTitle() {
		return calorieTitle;
	}

	public void setCalorieTitle(String calorieTitle) {
		this.calorieTitle = calorieTitle;
	}

	public ListEntry getImages() {
		return images;
	}

	public void setImages(ListEntry images) {
		this.images = images;
	}

	public long getDakaTime() {
		return dakaTime;
	}

	public void setDakaTime(long dakaTime) {
		this.dakaTime = dakaTime;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getPostTotal() {
		return postTotal;
	}

	public void setPostTotal(int postTotal) {
		this.postTotal = postTotal;
	}

	public int getZanTotal() {
		return zanTotal;
	}

	public void setZanTotal(int zanTotal) {
		this.zanTotal = zanTotal;
	}

	public String getImagesJson() {
		return imagesJson;
	}

	public void setImagesJson(String imagesJson) {
		this.imagesJson = imagesJson;
	}

	public String getaId() {
		return aId;
	}

	public void setaId(String aId) {
		this.aId = aId;
	}

	public String getCalorieNote() {
		return calorieNote;
	}

	public void setCalorieNote(String calorieNote) {
		this.calorieNote = calorieNote;
	}

	private User dakaUserInfo;
	private boolean isZan;
	private int type;
	private int dakaType;
	private String dakaCommentContent;
	// 打卡标题
	private String calorieTitle;
	private String aId;
	/**
	 * squareData, activeData and topicData are separate references; nothing here keeps them
	 * consistent with type, so any mix of them can be set at once.
	 */
	private SquareData squareData;
	private ListEntry images;
	private long dakaTime;
	private String calorieNote;
	private int index;
	/**
	 * Holds an android.graphics.Rect reference as given; it is not copied on set or get, so
	 * changes through either side affect the stored rectangle.
	 */
	private Rect rect;
	private ActiveData activeData;
	private TopicData topicData;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Rect getRect() {
		return rect;
	}

	public void setRect(Rect rect) {
		this.rect = rect;
	}

	public ActiveData getActiveData() {
		return activeData;
	}

	public void setActiveData(ActiveData activeData) {
		this.activeData = activeData;
	}

	public TopicData getTopicData() {
		return topicData;
	}

	public void setTopicData(TopicData topicData) {
		this.topicData = topicData;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getHitNum() {
		return hitNum;
	}

	public void setHitNum(int hitNum) {
		this.hitNum = hitNum;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public long getCircleId() {
		return circleId;
	}

	public void setCircleId(long circleId) {
		this.circleId = circleId;
	}

	/**
	 * Describes one point on a post image: text, product id, count, calorie value and left and top
	 * position, all kept as Strings, plus status and notify flags.
	 */
	public static class ImagePoints extends Entry {

		/**
		 * Both flags start true, so a new ImagePoints reports status and notify as true until a
		 * setter clears them.
		 */
		private boolean status = true;
		private boolean notify = true;

		public boolean isNotify() {
			return notify;
		}

		public void setNotify(boolean notify) {
			this.notify = notify;
		}

		public boolean getStatus() {
			return status;
		}

		public void setStatus(boolean status) {
			this.status = status;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public void setCalorie(String calorie) {
			this.calorie = calorie;
		}

		public void setLeft(String left) {
			this.left = left;
		}

		public void setTop(String top) {
			this.top = top;
		}

		public String getContent() {
			return content;
		}

		public String getProductId() {
			return productId;
		}

		public String getCount() {
			return count;
		}

		public String getCalorie() {
			return calorie;
		}

		public String getLeft() {
			return left;
		}

		public String getTop() {
			return top;
		}

		private String content;
		private String productId;
		private String count;
		private String calorie;
		/**
		 * left and top are stored as Strings exactly as given; no parsing or range check happens
		 * here.
		 */
		private String left;
		private String top;

	}

}
