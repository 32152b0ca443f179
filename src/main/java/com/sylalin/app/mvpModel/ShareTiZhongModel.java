/*
 * Holds the values for sharing a result: days, selfWeightLoss, allWeightLoss, a list of
 * sharePicurl strings and a UserInfoModel, all behind plain getters and setters with no logic.
 */
package com.sylalin.app.mvpModel;

import java.util.List;

public class ShareTiZhongModel {
    private int days;
    private String selfWeightLoss;//自我减重
    private String allWeightLoss;//累计减重
    /**
     * Unlike the single String sharePicurl in BowenModel, this is a List. Its getter returns the
     * stored list itself, and it is null until set.
     */
    private List<String> sharePicurl;//分享图
    private UserInfoModel userInfo;

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getSelfWeightLoss() {
        return selfWeightLoss;
    }

    public void setSelfWeightLoss(String selfWeightLoss) {
        this.selfWeightLoss = selfWeightLoss;
    }

    public String getAllWeightLoss() {
        return allWeightLoss;
    }

    public void setAllWeightLoss(String allWeightLoss) {
        this.allWeightLoss = allWeightLoss;
    }

    public UserInfoModel getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoModel userInfo) {
        this.userInfo = userInfo;
    }

    public List<String> getSharePicurl() {
        return sharePicurl;
    }

    public void setSharePicurl(List<String> sharePicurl) {
        this.sharePicurl = sharePicurl;
    }
}
