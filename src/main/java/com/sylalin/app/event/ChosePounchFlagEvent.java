/*
 * Holds one tab index: the sender sets it with setFlagIndex and the check-in screen reads
 * getFlagIndex.
 */
package com.sylalin.app.event;

/**
 * Asks the check-in screen to open the tab with the given index (0 meals, 1 weight, 2 sport).
 */
public class ChosePounchFlagEvent {
    private int mFlagIndex;

    public int getFlagIndex() {
        return mFlagIndex;
    }

    public void setFlagIndex(int flagIndex) {
        mFlagIndex = flagIndex;
    }
}
