/*
 * Plain data bean for one group's graduation summary: an int id, a name, a set time and three
 * totals, all read and written through simple getters and setters with no validation.
 */
package com.sylalin.app.mvpModel.coachModel;

public class GraduateClassModel {
    private int groupId;
    private String groupName;
    /**
     * Kept as a String, so any date parsing or comparison is left to the code that reads it.
     */
    private String groupSetTime;
    /**
     * The calorie and weight-loss figures are Strings, not numbers; arithmetic on them needs
     * parsing first and fails on null or non-numeric text.
     */
    private String burnCaloriesTotal;
    private String weightLossTotal;
    private String weightLossHighest;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupSetTime() {
        return groupSetTime;
    }

    public void setGroupSetTime(String groupSetTime) {
        this.groupSetTime = groupSetTime;
    }

    public String getBurnCaloriesTotal() {
        return burnCaloriesTotal;
    }

    public void setBurnCaloriesTotal(String burnCaloriesTotal) {
        this.burnCaloriesTotal = burnCaloriesTotal;
    }

    public String getWeightLossTotal() {
        return weightLossTotal;
    }

    public void setWeightLossTotal(String weightLossTotal) {
        this.weightLossTotal = weightLossTotal;
    }

    public String getWeightLossHighest() {
        return weightLossHighest;
    }

    public void setWeightLossHighest(String weightLossHighest) {
        this.weightLossHighest = weightLossHighest;
    }
}
