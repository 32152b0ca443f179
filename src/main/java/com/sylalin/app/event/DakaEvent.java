/*
 * Holds the lower and upper time bounds of the loaded page and the type of the tab that loaded it,
 * all set through setters before posting. The bounds stay strings in whatever format the sender
 * uses; nothing here parses them. The type is read back through getmType.
 */
package com.sylalin.app.event;

/**
 * Carries the date range of a loaded check-in page to the check-in screen and its other tabs; the
 * type says which tab loaded it, so that tab does not load again.
 */
public class DakaEvent {
    private String mTimeMaxValue;
    private String mTimeMinValue;
    private int mType;

    public String getTimeMaxValue() {
        return mTimeMaxValue;
    }

    public void setTimeMaxValue(String timeMaxValue) {
        mTimeMaxValue = timeMaxValue;
    }

    public String getTimeMinValue() {
        return mTimeMinValue;
    }

    public void setTimeMinValue(String timeMinValue) {
        mTimeMinValue = timeMinValue;
    }

    public int getmType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }
}
