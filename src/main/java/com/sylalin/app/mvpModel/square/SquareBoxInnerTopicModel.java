/*
 * Holds one box item whose meaning depends on type. Each type fills a different subset of fields
 * and leaves the rest at null or 0, so readers must branch on type before reading them. The author
 * can arrive in two forms, so readers check userInfo first and fall back to the flat fields.
 */
package com.sylalin.app.mvpModel.square;

import com.sylalin.app.data.circle.CircleData;
import com.sylalin.app.mvpModel.UserInfoModel;
import java.util.List;

/**
 * One item of a topic box. Its type says what it is and which fields it fills, as in the square
 * feed: 1 a meal check-in (image, positions, zanTotal, dakaType), 4 a case and 5 an activity
 * (picurl, title, viewCnt, detailUrl / activeUrl), 6 a topic, 101 an article (picurl, intro,
 * hitNum). The author comes as userInfo or, for some types, as the flat userid/realname/avatar.
 */
public class SquareBoxInnerTopicModel {
    private int id;
    /**
     * A value outside the listed types fills none of the known fields, so the list must skip it or
     * show a default.
     */
    private int type;
    private String title;
    private String intro;
    private String picurl;
    /**
     * A string here but an int in UserInfoModel, so comparing the two forms of the author needs a
     * conversion.
     */
    private String userid;
    private String realname;
    private String avatar;
    /**
     * Null when the item gives its author through the flat fields instead.
     */
    private UserInfoModel userInfo;
    /**
     * Used by type 1 only; null for the other types.
     */
    private List<String> image;
    /**
     * Used by type 1 only, to go with image.
     */
    private List<CircleData.ImagePoints> positions;
    /**
     * Only meaningful for type 1; every other type leaves it at 0.
     */
    private int dakaType;
    private int zanTotal;
    /**
     * Filled for types 4 and 5; elsewhere it reads as 0, which does not mean nobody viewed the
     * item.
     */
    private int viewCnt;
    /**
     * The type 101 counterpart of viewCnt.
     */
    private int hitNum;
    /**
     * Filled for an activity (type 5).
     */
    private String activeUrl;
    /**
     * Filled for a case (type 4).
     */
    private String detailUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public UserInfoModel getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoModel userInfo) {
        this.userInfo = userInfo;
    }

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public List<CircleData.ImagePoints> getPositions() {
        return positions;
    }

    public void setPositions(List<CircleData.ImagePoints> positions) {
        this.positions = positions;
    }

    public int getDakaType() {
        return dakaType;
    }

    public void setDakaType(int dakaType) {
        this.dakaType = dakaType;
    }

    public int getZanTotal() {
        return zanTotal;
    }

    public void setZanTotal(int zanTotal) {
        this.zanTotal = zanTotal;
    }

    public int getViewCnt() {
        return viewCnt;
    }

    public void setViewCnt(int viewCnt) {
        this.viewCnt = viewCnt;
    }

    public int getHitNum() {
        return hitNum;
    }

    public void setHitNum(int hitNum) {
        this.hitNum = hitNum;
    }

    public String getActiveUrl() {
        return activeUrl;
    }

    public void setActiveUrl(String activeUrl) {
        this.activeUrl = activeUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
}
