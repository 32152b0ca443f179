/*
 * Holds one weighing as plain values; every measure is a string, so nothing here parses or checks
 * units.
 */
package com.sylalin.app.mvpModel.weight;

import java.io.Serializable;

/**
 * One weighing of a member as ryFit.getRecordOfExport lists it for a coach (filled by Gson from the
 * keys of the same names).
 */
public class RecordWeightModel implements Serializable {

    /**
     * Fixed at 1 so saved or passed copies stay readable while the fields stay compatible; change
     * it only when the stored form breaks.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The only field that is a number; an int holds record ids up to 2147483647.
     */
    private int id;
    private String userid;
    /**
     * Kept as text and shown as received; parse it before any arithmetic, and allow for null or
     * empty values.
     */
    private String weight;
    private String bmi;
    private String bf;
    private String water;
    private String muscle;
    private String bone;
    private String bmr;
    private String sfat;
    private String infat;
    private String bodyage;
    /**
     * Name kept as it stands, since the field's name decides which key fills it.
     */
    private String ryfitVale;
    /**
     * Text as received; parse it before sorting by date.
     */
    private String createDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public String getBf() {
        return bf;
    }

    public void setBf(String bf) {
        this.bf = bf;
    }

    public String getWater() {
        return water;
    }

    public void setWater(String water) {
        this.water = water;
    }

    public String getMuscle() {
        return muscle;
    }

    public void setMuscle(String muscle) {
        this.muscle = muscle;
    }

    public String getBone() {
        return bone;
    }

    public void setBone(String bone) {
        this.bone = bone;
    }

    public String getBmr() {
        return bmr;
    }

    public void setBmr(String bmr) {
        this.bmr = bmr;
    }

    public String getSfat() {
        return sfat;
    }

    public void setSfat(String sfat) {
        this.sfat = sfat;
    }

    public String getInfat() {
        return infat;
    }

    public void setInfat(String infat) {
        this.infat = infat;
    }

    public String getBodyage() {
        return bodyage;
    }

    public void setBodyage(String bodyage) {
        this.bodyage = bodyage;
    }

    public String getRyfitVale() {
        return ryfitVale;
    }

    public void setRyfitVale(String ryfitVale) {
        this.ryfitVale = ryfitVale;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
