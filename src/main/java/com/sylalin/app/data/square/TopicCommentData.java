/*
 * Plain holder for one topic comment as the comment list delivers it, with no logic. Besides the
 * text it carries who wrote it, what it targets, when it was made and its click and reply counts.
 */
package com.sylalin.app.data.square;

import com.sylalin.app.data.Entry;

/**
 * A comment on a topic, parsed from the comment list; isPublic 1 means it is shown without the
 * writer's name.
 */
public class TopicCommentData extends Entry {
    private static final long serialVersionUID = 1L;

    private int commentId;
    /**
     * The id the comment is attached to. Like every int here, it reads 0 when the list item omits
     * it.
     */
    private int targetId;
    private int userId;
    /**
     * name and avatar still hold the writer even when isPublic is 1, so a view must check isPublic
     * before showing them.
     */
    private String name;
    private String avatar;
    /**
     * Kept as a raw int; this class gives its values no meaning.
     */
    private int userSex;
    /**
     * Kept as a raw int; this class gives its values no meaning.
     */
    private int isbill;
    private int isPublic;
    private String content;
    /**
     * Held as a long and never converted here, so its unit is whatever the list delivers.
     */
    private long createTime;
    /**
     * Counts as received; nothing here keeps replyNum in step with the replies actually loaded.
     */
    private int clickNum;
    private int replyNum;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public int getIsbill() {
        return isbill;
    }

    public void setIsbill(int isbill) {
        this.isbill = isbill;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getClickNum() {
        return clickNum;
    }

    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }
}
