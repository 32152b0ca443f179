/*
 * Holds one case entry as a mutable bean: a title, cover and detail link, an avatar and user id,
 * several int counters and flags, and a long creation time. Each value is read and written only
 * through a plain getter and setter that does no checking or conversion.
 */
package com.sylalin.app.data.usercenter;

import com.sylalin.app.data.Entry;

/**
 * 我的案例的数据结构
 */
public class CaseData extends Entry {
	/**
	 * No constructor is declared, so until a setter runs the String fields are null, the int
	 * fields 0 and mCreateTime 0.
	 */
	private String mTitle;
	private int mTargetId;
	private int mType;
	private int mOrder;
	private String mCover;
	/**
	 * The counters accept any int, including negatives; the setters neither validate nor clamp
	 * them.
	 */
	private int mLikeCnt;
	/**
	 * mIsZan is an int rather than a boolean, so callers pass and test numeric values and no range
	 * is enforced.
	 */
	private int mIsZan;
	private int mViewCnt;
	private int mCommentCnt;
	private String mAvatar;
	private String mDetailUrl;
	private int mGchangType;
	private int mUserid;
	/**
	 * The only long field, so a value needing more than 32 bits fits here but would not fit the
	 * int fields.
	 */
	private long mCreateTime;
	
	public int getTargetId() {
		return mTargetId;
	}
	public void setTargetId(int targetId) {
		mTargetId = targetId;
	}
	public int getType() {
		return mType;
	}
	public void setType(int type) {
		mType = type;
	}
	public int getUserid() {
		return mUserid;
	}
	public void setUserid(int userid) {
		mUserid = userid;
	}
	public int getGchangType() {
		return mGchangType;
	}
	public void setGchangType(int gchangType) {
		mGchangType = gchangType;
	}
	public int getIsZan() {
		return mIsZan;
	}
	public void setIsZan(int isZan) {
		mIsZan = isZan;
	}
	public int getOrder() {
		return mOrder;
	}
	public void setOrder(int order) {
		mOrder = order;
	}
	public int getLikeCnt() {
		return mLikeCnt;
	}
	public void setLikeCnt(int likeCnt) {
		mLikeCnt = likeCnt;
	}
	public String getTitle() {
		return mTitle;
	}
	public void setTitle(String title) {
		mTitle = title;
	}
	public String getCover() {
		return mCover;
	}
	public void setCover(String vover) {
		mCover = vover;
	}
	public int getViewCnt() {
		return mViewCnt;
	}
	public void setViewCnt(int viewCnt) {
		mViewCnt = viewCnt;
	}
	public int getCommentCnt() {
		return mCommentCnt;
	}
	public void setCommentCnt(int commentCnt) {
		mCommentCnt = commentCnt;
	}
	public String getAvatar() {
		return mAvatar;
	}
	public void setAvatar(String avatar) {
		mAvatar = avatar;
	}
	public String getDetailUrl() {
		return mDetailUrl;
	}
	public void setDetailUrl(String detailUrl) {
		mDetailUrl = detailUrl;
	}
	public long getCreateTime() {
		return mCreateTime;
	}
	public void setCreateTime(long createTime) {
		mCreateTime = createTime;
	}
}
