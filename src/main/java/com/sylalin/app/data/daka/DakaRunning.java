/*
 * Holds one run in display-ready form: distance and speed are strings, and the time is a whole
 * number of seconds. MapData keeps a run with numeric fields instead, so converting between the
 * two needs parsing or formatting.
 */
package com.sylalin.app.data.daka;

import com.sylalin.app.data.Entry;

/**
 * An outdoor run as the my page lists it, parsed from the run list: mode and target, distance,
 * time, pace and the map pictures.
 */
public class DakaRunning extends Entry {
    private static final long serialVersionUID = 1L;

    private String userId;
    /**
     * A long whose unit this class does not fix.
     */
    private long createTime;
    private int type;
    private int model;
    /**
     * The target is stored as a string, kept apart from model, which says what kind of target it
     * is.
     */
    private String modelval;
    private String distance;
    /**
     * Whole seconds; for example, 3725 is shown as 1 h 2 min 5 s.
     */
    private int second;
    private String speed;
    private String imgurl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public String getModelval() {
        return modelval;
    }

    public void setModelval(String modelval) {
        this.modelval = modelval;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
