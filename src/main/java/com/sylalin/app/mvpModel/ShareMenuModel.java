/*
 * Plain holder of the three share-card figures, with accessors and no checks.
 */
package com.sylalin.app.mvpModel;

/**
 * Answer of share.getMealShareInfo: the figures printed on a meal check-in share card (days in
 * the class, calories of the day's sport, weight lost so far).
 */
public class ShareMenuModel {
    private int days;
    /**
     * Calories and weight loss are kept as the strings they were given, so nothing here rounds or
     * converts them; only the day count is an int.
     */
    private String caloric;
    private String allWeightLoss;

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getCaloric() {
        return caloric;
    }

    public void setCaloric(String caloric) {
        this.caloric = caloric;
    }

    public String getAllWeightLoss() {
        return allWeightLoss;
    }

    public void setAllWeightLoss(String allWeightLoss) {
        this.allWeightLoss = allWeightLoss;
    }
}
