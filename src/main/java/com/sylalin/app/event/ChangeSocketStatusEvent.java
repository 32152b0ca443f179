/*
 * Holds one integer status, set before posting and read by receivers through getStatus.
 */
package com.sylalin.app.event;

/**
 * Carries the IM connection status to the screens that show it in their title.
 */
public class ChangeSocketStatusEvent {
    private int mStatus;

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }
}
