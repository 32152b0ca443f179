/*
 * Holds the answered message's author and content as plain values, used only nested inside
 * FavModel. Ints default to 0, so a missing type reads as text.
 */
package com.sylalin.app.mvpModel.favModel;

/**
 * The message a favourite replied to, as the favourites list shows it: who wrote it and what it
 * said (type 0 text, otherwise a picture URL in content).
 */
public class ReplyContentModel {
    /**
     * The author of the answered message, which need not be the favourite's own author.
     */
    private long msgUserid;
    private long msgId;
    /**
     * Decides how content is read: 0 shows it as text, and any other value treats it as a picture
     * address.
     */
    private int type;
    private String content;
    private String name;
    private String avater;
    private int sex;

    public long getMsgUserid() {
        return msgUserid;
    }

    public void setMsgUserid(long msgUserid) {
        this.msgUserid = msgUserid;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvater() {
        return avater;
    }

    public void setAvater(String avater) {
        this.avater = avater;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
