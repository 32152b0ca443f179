/*
 * Holds four user values behind plain getters and setters, with no checks, so a string never set
 * reads as null and a number never set reads as 0.
 */
package com.sylalin.app.mvpModel;

/**
 * A user as the square lists and share cards show one: id, name, avatar and the type that picks
 * the badge (0 = member, no badge).
 */
public class UserInfoModel {
    private int userid;
    private String realname;
    private String avatar;
    /**
     * An unset type stays 0, which the class comment reads as a member shown with no badge.
     */
    private int userType;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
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

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
