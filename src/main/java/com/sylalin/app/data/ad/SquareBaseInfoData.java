/*
 * Plain holder for one item of the square head: a link and icon, plus a user's id, type, name and
 * avatar. It extends nothing, so it carries none of Entry's shared fields.
 */
package com.sylalin.app.data.ad;

/**
 * A banner, hot topic or featured user of the square head; category says what the link opens.
 */
public class SquareBaseInfoData {
    private String link;
    /**
     * Category and userType are ints whose values this class does not define. Unset fields stay
     * null, or 0 for these two ints, so readers must allow for either.
     */
    private int category;
    private String icon;
    private String userId;
    private int userType;
    private String realName;
    private String avatar;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
