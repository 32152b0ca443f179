/*
 * Holds one topic item as plain fields with getter and setter pairs and no logic: topic text and
 * images, publisher details, view, like and comment counters, and activity details. Unlike
 * ActiveData, the activity start, activity end and creation time are ints, and the liked state is
 * an int instead of a boolean. No equals or hashCode is defined here, so any identity rules come
 * from Entry or from callers.
 */
package com.sylalin.app.data.square;

import com.sylalin.app.data.Entry;

/**
 * id :话题id
 * title : 名称
 * detailUrl : 话题url地址
 * intro : 单位简介
 * userid : 发布人id
 * targetId : 目标对象id
 * cover : 图片
 * order : 顺序
 * isZan : 0 未赞 1 已赞
 * likeCnt : 赞的数量
 * createTime : 创建时间
 * realname : 发布人昵称
 * avatar : 发布人头像
 */
public class TopicData extends Entry {
    private int id;
    private String title;
    private String cover;
    /**
     * The counters are plain ints with no increment helpers, so callers replace the whole value
     * each time.
     */
    private int viewCnt;
    private String intro;
    /**
     * Stored as an int, so values cannot exceed 2,147,483,647. A seconds-since-epoch count fits,
     * but a milliseconds count does not.
     */
    private int activeStart;//活动开始时间
    private int activeEnd;//活动结束时间
    private String activeAddress;//活动地址
    private String activeUrl;//活动链接
    /**
     * A second image field beside cover. Nothing here links the two, so each must be set on its
     * own.
     */
    private String picurl;//图片地址
    private int userid;
    private String realname;
    private int likeCnt;
    /**
     * Held as an int, so any value can be stored. Nothing here limits it to the two states listed
     * above.
     */
    private int isZan;//是否点赞
    private String avatar;//用户头像地址
    private int commentCnt;
    private int order;
    private String detailUrl;
    private int targetId;
    /**
     * Same int range as activeStart. It is never filled in automatically.
     */
    private int createTime;

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public int getLikeCnt() {
        return likeCnt;
    }

    public void setLikeCnt(int likeCnt) {
        this.likeCnt = likeCnt;
    }

    public int getActiveStart() {
        return activeStart;
    }

    public void setActiveStart(int activeStart) {
        this.activeStart = activeStart;
    }

    public int getActiveEnd() {
        return activeEnd;
    }

    public void setActiveEnd(int activeEnd) {
        this.activeEnd = activeEnd;
    }

    public String getActiveAddress() {
        return activeAddress;
    }

    public void setActiveAddress(String activeAddress) {
        this.activeAddress = activeAddress;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getIsZan() {
        return isZan;
    }

    public void setIsZan(int isZan) {
        this.isZan = isZan;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getActiveUrl() {
        return activeUrl;
    }

    public void setActiveUrl(String activeUrl) {
        this.activeUrl = activeUrl;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getViewCnt() {
        return viewCnt;
    }

    public void setViewCnt(int viewCnt) {
        this.viewCnt = viewCnt;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

}
