/*
 * Holds an article id, a type string and three counts, all set before posting. Of the counts, only
 * the view count has a getter. The like and comment counts are stored but cannot be read through
 * this class.
 */
package com.sylalin.app.event;

/**
 * Carries the new view, like and comment counts of an article back to the square list.
 */
public class NumHitCoachEvent {
    private String mType;
    private int mNumHit;
    private int mNumZan;
    private int mNumComment;
    private String mArticalId;

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public int getNumHit() {
        return mNumHit;
    }

    public void setNumHit(int numHit) {
        mNumHit = numHit;
    }

    public void setNumZan(int numZan) {
        mNumZan = numZan;
    }

    public void setNumComment(int numComment) {
        mNumComment = numComment;
    }

    public String getArticalId() {
        return mArticalId;
    }

    public void setArticalId(String articalId) {
        mArticalId = articalId;
    }
}
