/*
 * Holds three integers, a type code, a comment id and a target id. They are set one by one before
 * posting and read back through matching getters.
 */
package com.sylalin.app.event;

/**
 * Carries a like or a comment made on a topic back to the topic detail, which counts it.
 */
public class TopicEvent {
    private int mType;
    private int mCommentId;
    private int mTargetId;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getCommentId() {
        return mCommentId;
    }

    public void setCommentId(int commentId) {
        mCommentId = commentId;
    }

    public int getTargetId() {
        return mTargetId;
    }

    public void setTargetId(int targetId) {
        mTargetId = targetId;
    }
}
