/*
 * Carries one coach's profile as plain values, read and written only through getters and setters,
 * with no checks between them. It implements Serializable, so the whole object, remark name and
 * post count included, can be passed or stored in one piece. Every field starts at null or 0 until
 * something sets it, so readers must allow for an empty remark name and a zero post count before
 * the later data arrives.
 */
package com.sylalin.app.mvpModel.coachModel;

import java.io.Serializable;

/**
 * The coach part of user.getProfileOfExpert, shown on the coach page and in the qualification
 * popup. The remark name is the viewer's own name for the coach and doesn't come with the profile;
 * the post count (isSendBowen) does, and is replaced once the coach's posts are loaded.
 */
public class CoachUser implements Serializable {
    private int userid;
    private String realname;
    private String avatar;
    private int userType;
    private int sex;
    /**
     * Kept as a long so a value in seconds fits whatever its size; multiply by 1000 before handing
     * it to anything that counts in milliseconds.
     */
    private long joinTime;
    private int isOpen;
    private String replyContent;
    /**
     * Null until the viewer's own name for the coach is set, so callers must fall back to realname
     * when it is missing.
     */
    private String remarkName;
    /**
     * Holds a number despite its yes-or-no sounding name; it starts as the profile's count and its
     * setter overwrites it outright, with no merging.
     */
    private int isSendBowen;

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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /** When the coach joined, in seconds since the epoch. */
    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    /** 1 when the coach's automatic reply is on. */
    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public int getIsSendBowen() {
        return isSendBowen;
    }

    public void setIsSendBowen(int isSendBowen) {
        this.isSendBowen = isSendBowen;
    }
}
