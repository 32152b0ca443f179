/*
 * Holds the notice's time string, set before posting and read back through getTime.
 */
package com.sylalin.app.event;

/**
 * Asks the meal check-in tab to load the day of a check-in notice.
 */
public class DakaNoticeEvent {
    private String mTime;

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        mTime = time;
    }
}
