/*
 * Extends Weight, so it carries all the body values of a weighing and adds the check-in data.
 * Instances can go into the List<Weight> that GraphicData.setValues takes, which reads only the
 * inherited values.
 */
package com.sylalin.app.data.weight;

import database.User;
import database.Weight;

/**
 * A weighing as a check-in: the body values of the weighing plus where it came from, whether it
 * is shared, the member, the day, the picture and the colour of each value's state.
 */
public class WeightDakaData extends Weight {
    private static final long serialVersionUID = 1L;

    /**
     * Plain int, read only by callers. from and isShare both default to 0 when unset.
     */
    private int from;
    /**
     * An int flag rather than a boolean.
     */
    private int isShare;
    /**
     * Null when the check-in carries no member.
     */
    private User user;
    /**
     * The day as text, separate from any time Weight holds.
     */
    private String day;
    /**
     * A float kept apart from the inherited weight; 0 when unset.
     */
    private float lastWeight;
    /**
     * img and weightImgLocal are two separate picture strings, and either may be null.
     */
    private String img;
    private String weightImgLocal;
    /**
     * One colour per state-carrying value. Each name matches an inherited getter: bf to getBf, bmi
     * to getBmi, bmr to getBmr, bodyage to getBodyAge, bone to getBone, infat to getInFat, muscle
     * to getMuscle, sfat to getSfat and water to getWater.
     */
    private int bfColor;
    /**
     * There is no colour field for weight or for getRyfitIndex.
     */
    private int bmiColor;
    private int bmrColor;
    private int bodyageColor;
    private int boneColor;
    private int infatColor;
    private int muscleColor;
    private int sfatColor;
    /**
     * A new body value needs its colour field added here by hand; nothing links the two.
     */
    private int waterColor;

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getIsShare() {
        return isShare;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public float getLastWeight() {
        return lastWeight;
    }

    public void setLastWeight(float lastWeight) {
        this.lastWeight = lastWeight;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getWeightImgLocal() {
        return weightImgLocal;
    }

    public void setWeightImgLocal(String weightImgLocal) {
        this.weightImgLocal = weightImgLocal;
    }

    public int getBfColor() {
        return bfColor;
    }

    public void setBfColor(int bfColor) {
        this.bfColor = bfColor;
    }

    public int getBmiColor() {
        return bmiColor;
    }

    public void setBmiColor(int bmiColor) {
        this.bmiColor = bmiColor;
    }

    public int getBmrColor() {
        return bmrColor;
    }

    public void setBmrColor(int bmrColor) {
        this.bmrColor = bmrColor;
    }

    public int getBodyageColor() {
        return bodyageColor;
    }

    public void setBodyageColor(int bodyageColor) {
        this.bodyageColor = bodyageColor;
    }

    public int getBoneColor() {
        return boneColor;
    }

    public void setBoneColor(int boneColor) {
        this.boneColor = boneColor;
    }

    public int getInfatColor() {
        return infatColor;
    }

    public void setInfatColor(int infatColor) {
        this.infatColor = infatColor;
    }

    public int getMuscleColor() {
        return muscleColor;
    }

    public void setMuscleColor(int muscleColor) {
        this.muscleColor = muscleColor;
    }

    public int getSfatColor() {
        return sfatColor;
    }

    public void setSfatColor(int sfatColor) {
        this.sfatColor = sfatColor;
    }

    public int getWaterColor() {
        return waterColor;
    }

    public void setWaterColor(int waterColor) {
        this.waterColor = waterColor;
    }
}
