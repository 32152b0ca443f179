/*
 * Wraps the single Date chosen by a calendar tap so it can be passed as an Entry. The Date is
 * stored and returned by reference, not copied, so changing that object elsewhere changes this
 * value.
 */
package com.sylalin.app.data.square;

import com.sylalin.app.data.Entry;

import java.util.Date;

/**
 * 日历选择点击的数据对象
 */
public class CalendarClickTimeData extends Entry{
    private Date calendarData;

    public Date getCalendarData() {
        return calendarData;
    }

    public void setCalendarData(Date calendarData) {
        this.calendarData = calendarData;
    }

    @Override
    public String toString() {
        return "CalendarClickTimeData{" +
                "calendarData=" + calendarData +
                '}';
    }
}
