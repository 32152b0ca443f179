/*
 * Carries one measurement between the scale code and its callers as string fields with getters and
 * setters; nothing here parses, converts or checks a value. It is Serializable, so a record or a
 * list of records can be written into an Intent extra or a Bundle.
 */
package com.raldenex.ryfibluetoothlibrary.entity;

import java.io.Serializable;

/**
 * One body-fat measurement as the scale reports it (live D0 or history D1 record), each value a
 * decimal string as BluetoothOpration formats it; bmi and ryfitIndex stay null without a height.
 */
public class TestDataInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps already serialized records readable as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field starts null and keeps whatever string is set, so callers parse the numbers
     * themselves and must allow for null.
     */
    private String time;
    private String weight;
    private String bmi;
    private String bf;
    private String watrer;
    /**
     * Renaming this field changes the serialized form, so records serialized before could no
     * longer be read back into it.
     */
    private String muscle;
    private String bone;
    private String bmr;
    private String sfat;
    private String infat;
    private String bodyage;
    private String ryfitIndex;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public String getWatrer() {
        return watrer;
    }

    public void setWatrer(String watrer) {
        this.watrer = watrer;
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

    public String getRyfitIndex() {
        return ryfitIndex;
    }

    public void setRyfitIndex(String ryfitIndex) {
        this.ryfitIndex = ryfitIndex;
    }
}
