/*
 * Holds one saved message, its author, and an optional answered message, through plain getters and
 * setters. The message type decides which fields matter: content for every type, and soundlong
 * only for voice. The replyContent object is the only nested part. htmlData, oldHtml and
 * audioMessage sit beside the parsed values but are filled later by the client, so they start as
 * null or false.
 */
package com.sylalin.app.mvpModel.favModel;

import database.HtmlData;
import database.Message;

/**
 * One favourite of user.getListOfFav: the saved message (type 1 link, 2 text, 3 picture, 4 voice)
 * with its author, and, for a reply (isReply 1), the message it answered. The link preview and
 * the voice message built for playing are attached on the client and never parsed.
 */
public class FavModel {
    /**
     * A long, like the author id, so ids beyond the int range still fit.
     */
    private long msgId;
    private long userid;
    private String name;
    /**
     * The name stays spelled as it is here and in ReplyContentModel; renaming the field would
     * change which key fills it.
     */
    private String avater;
    private int sex;
    private int userType;
    private int type;
    private String content;
    /**
     * Only read for type 4; other types leave it at 0.
     */
    private long soundlong;
    /**
     * 1 marks a reply; any other value means replyContent should be left unread.
     */
    private int isReply;
    /**
     * Nothing here ties this to isReply, so it can be null for a reply that arrives without it,
     * and callers must check for null.
     */
    private ReplyContentModel replyContent;
    private long createTime;

    private HtmlData htmlData;
    /**
     * Defaults to false, and nothing in this class ever changes it.
     */
    private boolean oldHtml;
    /**
     * Null until a playable voice message is built for a type 4 favourite.
     */
    private Message audioMessage;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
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

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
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

    public long getSoundlong() {
        return soundlong;
    }

    public void setSoundlong(long soundlong) {
        this.soundlong = soundlong;
    }

    public int getIsReply() {
        return isReply;
    }

    public void setIsReply(int isReply) {
        this.isReply = isReply;
    }

    public ReplyContentModel getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(ReplyContentModel replyContent) {
        this.replyContent = replyContent;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public HtmlData getHtmlData() {
        return htmlData;
    }

    public void setHtmlData(HtmlData htmlData) {
        this.htmlData = htmlData;
    }

    public boolean isOldHtml() {
        return oldHtml;
    }

    public void setOldHtml(boolean oldHtml) {
        this.oldHtml = oldHtml;
    }

    public Message getAudioMessage() {
        return audioMessage;
    }

    public void setAudioMessage(Message audioMessage) {
        this.audioMessage = audioMessage;
    }
}
