/*
 * Holds one tab index, set with setType before posting and read by the receiver through getType.
 */
package com.sylalin.app.event;

/**
 * Asks the main screen to switch to the tab with the given index (0 classes ... 4 my page).
 */
public class ChangeLoftTabEvent {
    private int mType;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }
}
