/*
 * Keeps one run with numeric values: speed, distance and calories as doubles, time as whole
 * seconds, and start and end points as boxed Doubles. Two setSecond overloads exist; the double
 * one truncates, so a source that yields numbers as doubles still fills the int field.
 */
package com.sylalin.app.data.map;

import com.sylalin.app.data.Entry;

/**
 * An outdoor run as it is uploaded and shared: mode and target, route, pace, distance, time,
 * calories, start and end points and the map picture.
 */
public class MapData extends Entry {
    private static final long serialVersionUID = 1L;

    private int id;
    private int type;
    private int model;
    /**
     * A float, unlike the int model, so a target with a fraction such as 5.5 fits.
     */
    private float modelval;
    private String curve;
    private double speed;
    private double distance;
    private int second;
    private double calories;
    /**
     * Boxed, so a missing point stays null instead of reading as 0.0, which is a real coordinate;
     * unboxing a null one throws NullPointerException.
     */
    private Double startLon;
    private Double startLat;
    private Double endLon;
    private Double endLat;
    private String imgUrl;
    /**
     * Both ints are 0 until set, and the class does not check shareToRyClassId against isShare.
     */
    private int isShare;
    private int shareToRyClassId;

    /**
     * The run time arrives from the IM as a JSON number, which may carry a fraction; whole seconds
     * are kept.
     */
    public void setSecond(double second) {
        // The cast drops the fraction toward zero, so 125.9 becomes 125. Values above
        // Integer.MAX_VALUE clamp to that maximum, and NaN becomes 0.
        this.second = (int) second;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public float getModelval() {
        return modelval;
    }

    public void setModelval(float modelval) {
        this.modelval = modelval;
    }

    public String getCurve() {
        return curve;
    }

    public void setCurve(String curve) {
        this.curve = curve;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public double getCalories() {
        return calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public Double getStartLon() {
        return startLon;
    }

    public void setStartLon(Double startLon) {
        this.startLon = startLon;
    }

    public Double getStartLat() {
        return startLat;
    }

    public void setStartLat(Double startLat) {
        this.startLat = startLat;
    }

    public Double getEndLon() {
        return endLon;
    }

    public void setEndLon(Double endLon) {
        this.endLon = endLon;
    }

    public Double getEndLat() {
        return endLat;
    }

    public void setEndLat(Double endLat) {
        this.endLat = endLat;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getIsShare() {
        return isShare;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public int getShareToRyClassId() {
        return shareToRyClassId;
    }

    public void setShareToRyClassId(int shareToRyClassId) {
        this.shareToRyClassId = shareToRyClassId;
    }
}
