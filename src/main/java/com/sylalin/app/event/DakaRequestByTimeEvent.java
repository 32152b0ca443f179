/*
 * Holds the picked day as a string; the sender sets it and each tab reads it through
 * getSelectTimeValue.
 */
package com.sylalin.app.event;

/**
 * Posted when a day was picked on the check-in screen; every tab loads that day.
 */
public class DakaRequestByTimeEvent {
    private String mSelectTimeValue;

    public String getSelectTimeValue() {
        return mSelectTimeValue;
    }

    public void setSelectTimeValue(String selectTimeValue) {
        mSelectTimeValue = selectTimeValue;
    }
}
