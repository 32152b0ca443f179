/*
 * Plain holder for one class-chat weighing announcement, with no logic. It does not extend Entry.
 * Each body value is text paired with an int state, and two ints describe the weighing as a whole.
 */
package com.sylalin.app.data.weight;

/**
 * A weighing announced in the class chat: each body value with its state (low, normal, high) and
 * whether the check-in succeeded.
 */
public class WeightBroadcastData {
    /**
     * An int describing the weighing as a whole, kept apart from the per-value states.
     */
    private int weightType;
    /**
     * Tells whether the check-in succeeded, as an int. Unset, it reads 0.
     */
    private int dakaStatus;
    /**
     * Text with no state field; weight and ryfitValue are the only values without one.
     */
    private String weight;
    /**
     * Text with no state field.
     */
    private String ryfitValue;
    /**
     * Every value from here on is text as received, followed by its own int state. A value and its
     * state are set separately and can disagree.
     */
    private String bodyFat;
    /**
     * One of low, normal or high. Like every state here, it reads 0 when the announcement omits
     * it.
     */
    private int bodyFatState;
    /**
     * Kept as text.
     */
    private String visceralFat;
    private int visceralFatState;
    /**
     * Kept as text.
     */
    private String subcutaneousFat;
    private int subcutaneousFatState;
    /**
     * Kept as text.
     */
    private String water;
    private int waterState;
    /**
     * Kept as text.
     */
    private String muscle;
    private int muscleState;
    /**
     * Kept as text; nothing here parses it.
     */
    private String basalMetabolism;
    private int basalMetabolismState;
    /**
     * Text here, unlike Weight.getBodyAge(), which GraphicData reads as a boxed number.
     */
    private String bodyAge;
    private int bodyAgeState;
    /**
     * Kept as text.
     */
    private String bmi;
    private int bmiState;
    /**
     * The last value-state pair. A new body value needs both a text field and a state field to
     * match this layout.
     */
    private String bone;
    private int boneState;

    public int getWeightType() {
        return weightType;
    }

    public void setWeightType(int weightType) {
        this.weightType = weightType;
    }

    public int getDakaStatus() {
        return dakaStatus;
    }

    public void setDakaStatus(int dakaStatus) {
        this.dakaStatus = dakaStatus;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getRyfitValue() {
        return ryfitValue;
    }

    public void setRyfitValue(String ryfitValue) {
        this.ryfitValue = ryfitValue;
    }

    public String getBodyFat() {
        return bodyFat;
    }

    public void setBodyFat(String bodyFat) {
        this.bodyFat = bodyFat;
    }

    public int getBodyFatState() {
        return bodyFatState;
    }

    public void setBodyFatState(int bodyFatState) {
        this.bodyFatState = bodyFatState;
    }

    public String getVisceralFat() {
        return visceralFat;
    }

    public void setVisceralFat(String visceralFat) {
        this.visceralFat = visceralFat;
    }

    public int getVisceralFatState() {
        return visceralFatState;
    }

    public void setVisceralFatState(int visceralFatState) {
        this.visceralFatState = visceralFatState;
    }

    public String getSubcutaneousFat() {
        return subcutaneousFat;
    }

    public void setSubcutaneousFat(String subcutaneousFat) {
        this.subcutaneousFat = subcutaneousFat;
    }

    public int getSubcutaneousFatState() {
        return subcutaneousFatState;
    }

    public void setSubcutaneousFatState(int subcutaneousFatState) {
        this.subcutaneousFatState = subcutaneousFatState;
    }

    public String getWater() {
        return water;
    }

    public void setWater(String water) {
        this.water = water;
    }

    public int getWaterState() {
        return waterState;
    }

    public void setWaterState(int waterState) {
        this.waterState = waterState;
    }

    public String getMuscle() {
        return muscle;
    }

    public void setMuscle(String muscle) {
        this.muscle = muscle;
    }

    public int getMuscleState() {
        return muscleState;
    }

    public void setMuscleState(int muscleState) {
        this.muscleState = muscleState;
    }

    public String getBasalMetabolism() {
        return basalMetabolism;
    }

    public void setBasalMetabolism(String basalMetabolism) {
        this.basalMetabolism = basalMetabolism;
    }

    public int getBasalMetabolismState() {
        return basalMetabolismState;
    }

    public void setBasalMetabolismState(int basalMetabolismState) {
        this.basalMetabolismState = basalMetabolismState;
    }

    public String getBodyAge() {
        return bodyAge;
    }

    public void setBodyAge(String bodyAge) {
        this.bodyAge = bodyAge;
    }

    public int getBodyAgeState() {
        return bodyAgeState;
    }

    public void setBodyAgeState(int bodyAgeState) {
        this.bodyAgeState = bodyAgeState;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public int getBmiState() {
        return bmiState;
    }

    public void setBmiState(int bmiState) {
        this.bmiState = bmiState;
    }

    public String getBone() {
        return bone;
    }

    public void setBone(String bone) {
        this.bone = bone;
    }

    public int getBoneState() {
        return boneState;
    }

    public void setBoneState(int boneState) {
        this.boneState = boneState;
    }
}
