/*
 * Carries three time strings for a sign time, set and read back unchanged with no parsing or
 * checks between them.
 */
package com.sylalin.app.data.daka;

import com.sylalin.app.data.Entry;

public class DakaSignTime extends Entry {

    private static final long serialVersionUID = -1882723379079824153L;

    private String time;// 形式：12:00

    /**
     * Nothing keeps selectTime or formatTime in step with time; each is set separately and may
     * stay null.
     */
    private String selectTime;

    private String formatTime;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSelectTime() {
        return selectTime;
    }

    public void setSelectTime(String selectTime) {
        this.selectTime = selectTime;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

}
