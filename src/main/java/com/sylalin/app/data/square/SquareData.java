/*
 * Models one post in the square feed, whose type is meant to be one of the story, tutorial or case
 * constants. Identity is squareId alone, so two instances with different content but the same
 * squareId count as the same key in sets and maps. setSquareData refreshes an existing instance in
 * place from a newer copy of the post.
 */
package com.sylalin.app.data.square;

import com.sylalin.app.data.Entry;

import database.User;

public class SquareData extends Entry {
    /**
     * Values for the type field. setType does not check against them, so any int can be stored.
     */
    public static final int TYPE_STORY = 1;
    public static final int TYPE_TUTORIAL = 2;
    public static final int TYPE_CASE = 3;
    /**
     * Fixed serialization id. Changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String aId;
    private int squareId;
    private User user;
    private String cover;
    private String title;
    private int type;// TYPE_STORY / TYPE_TUTORIAL / TYPE_CASE
    private int likeCut;
    private int viewCnt;
    private int commentCnt;
    private boolean isZan;
    private String detailUrl;
    private long publishTime;
    private int order;

    public int getSquareId() {
        return squareId;
    }

    public void setSquareId(int squareId) {
        this.squareId = squareId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLikeCut() {
        return likeCut;
    }

    public void setLikeCut(int likeCut) {
        this.likeCut = likeCut;
    }

    public int getViewCnt() {
        return viewCnt;
    }

    public void setViewCnt(int viewCnt) {
        this.viewCnt = viewCnt;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    public boolean isZan() {
        return isZan;
    }

    public void setZan(boolean isZan) {
        this.isZan = isZan;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getaId() {
        return aId;
    }

    public void setaId(String aId) {
        this.aId = aId;
    }

    /**
     * Compares squareId only. hashCode is derived from squareId as well, so equal posts hash alike.
     */
    @Override
    public boolean equals(Object data) {
        // Any SquareData with the same squareId is equal, including a subclass instance. Null or
        // any other type gives false.
        if(data != null && data instanceof  SquareData){
            SquareData sData = (SquareData)data;
            if(sData.getSquareId() == this.getSquareId()){
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Only squareId is hashed. If squareId changes, directly or through setSquareData, on an
        // instance already stored in a HashSet or used as a HashMap key, the instance stays filed
        // under its old hash.
        return squareId;
    }

    /**
     * Overwrites this instance's fields from data, including squareId, the User reference and the
     * like state. aId and order are not copied and keep their current values. A null data throws
     * NullPointerException at the first getter call.
     */
    public void setSquareData(SquareData data) {
        setCommentCnt(data.getCommentCnt());
        setCover(data.getCover());
        setDetailUrl(data.getDetailUrl());
        setLikeCut(data.getLikeCut());
        setPublishTime(data.getPublishTime());
        setSquareId(data.getSquareId());
        setTitle(data.getTitle());
        setType(data.getType());
        setUser(data.getUser());
        setViewCnt(data.getViewCnt());
        setZan(data.isZan());
    }
}
