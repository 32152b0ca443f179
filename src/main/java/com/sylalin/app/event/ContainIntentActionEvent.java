/*
 * Wraps one action string, fixed by the constructor and read by the receiver through getAction to
 * choose what to start.
 */
package com.sylalin.app.event;

/**
 * Hands an item view's action (open the scale, open the sport screen) to the main screen, which
 * can start them.
 */
public class ContainIntentActionEvent {
    private String mAction;

    public ContainIntentActionEvent(String action) {
        mAction = action;
    }

    public String getAction() {
        return mAction;
    }
}
