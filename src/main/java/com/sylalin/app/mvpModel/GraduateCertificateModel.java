/*
 * Holds the data for a graduation certificate: group name, level, date, picture address,
 * weight-loss strings and a count, plus a UserInfoModel for the user, all behind plain getters and
 * setters. The user values named in the class Javadoc (id, realname, passportId, avatar) have no
 * top-level fields here. Only the userInfo reference carries user data.
 */
package com.sylalin.app.mvpModel;

/**
 * 用户Id    userId
 * 用户昵称    realname
 * 护照卡号    passportId
 * 分组名称    groupName    分组名称，不带有“组”字
 * 用户头像    avatar
 * 毕业等级    graduationLevel 1/2/3
 * 毕业日期    graduationDate  “2017-08-31”
 * 毕业证书图片地址     graduationPicurl
 * 自我减重重     selfWeightLoss  “10KG”
 * 累计减重    allWeightLoss   “100KG”
 * 累计打卡    dakaCount   “365”
 */

public class GraduateCertificateModel {
    /**
     * Null until setUserInfo is called. It is the only user-related field in this class.
     */
    private UserInfoModel userInfo;
    private String groupName;
    /**
     * The setter accepts any int, although the Javadoc lists levels 1 to 3. The default 0 means it
     * was never set.
     */
    private int graduationLevel;
    private String graduationDate;
    private String graduationPicurl;
    /**
     * The weight-loss values are Strings that include their unit, as in the Javadoc's "10KG", so
     * comparing them as numbers needs parsing first. dakaCount, by contrast, is an int.
     */
    private String selfWeightLoss;
    private String allWeightLoss;
    private int dakaCount;

    public UserInfoModel getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoModel userInfo) {
        this.userInfo = userInfo;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGraduationLevel() {
        return graduationLevel;
    }

    public void setGraduationLevel(int graduationLevel) {
        this.graduationLevel = graduationLevel;
    }

    public String getGraduationDate() {
        return graduationDate;
    }

    public void setGraduationDate(String graduationDate) {
        this.graduationDate = graduationDate;
    }

    public String getGraduationPicurl() {
        return graduationPicurl;
    }

    public void setGraduationPicurl(String graduationPicurl) {
        this.graduationPicurl = graduationPicurl;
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

    public int getDakaCount() {
        return dakaCount;
    }

    public void setDakaCount(int dakaCount) {
        this.dakaCount = dakaCount;
    }
}
