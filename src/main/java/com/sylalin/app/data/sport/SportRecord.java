/*
 * Plain holder for the numbers one sport check-in notice shows. It has no logic and does not
 * extend Entry.
 */
package com.sylalin.app.data.sport;

/**
 * A sport check-in as a chat notice shows it: the sport, its minutes and calories, and how many
 * sports were checked in.
 */
public class SportRecord {
    private String name;
    /**
     * Minutes, as the notice shows them. This field, calorie and sportCount all default to 0 when
     * unset.
     */
    private int sportTime;
    private int calorie;
    /**
     * Counts sports checked in, separate from the name of this one.
     */
    private int sportCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSportTime() {
        return sportTime;
    }

    public void setSportTime(int sportTime) {
        this.sportTime = sportTime;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public int getSportCount() {
        return sportCount;
    }

    public void setSportCount(int sportCount) {
        this.sportCount = sportCount;
    }
}
