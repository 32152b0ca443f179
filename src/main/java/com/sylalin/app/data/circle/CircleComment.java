/*
 * Holds one comment as an int id, the author as a database User object rather than just an id, the
 * text, and a long creation time.
 */
package com.sylalin.app.data.circle;

import com.sylalin.app.data.Entry;
import database.User;

/**
 * A comment under a circle post: who wrote it, the text and when.
 */
public class CircleComment extends Entry {
    private static final long serialVersionUID = 1L;

    private int commentId;
    private User commentUser;
    private String content;
    /**
     * The class does not fix the unit of this long, so the code that fills it and the code that
     * displays it must agree.
     */
    private long createTime;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public User getCommentUser() {
        return commentUser;
    }

    public void setCommentUser(User commentUser) {
        this.commentUser = commentUser;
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
}
