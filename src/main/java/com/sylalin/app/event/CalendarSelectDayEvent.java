/*
 * An immutable flag holder: the constructor fixes whether to scroll to the top, and isScrllToTop
 * reads it back.
 */
package com.sylalin.app.event;

/**
 * Posted when a day was picked in the calendar; the my page scrolls back to the top when asked.
 */
public class CalendarSelectDayEvent {
    private boolean mScrllToTop;

    public CalendarSelectDayEvent(boolean scrllToTop) {
        mScrllToTop = scrllToTop;
    }

    public boolean isScrllToTop() {
        return mScrllToTop;
    }
}
