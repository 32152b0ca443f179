/*
 * Holds the withdrawn Message, set before posting and read by the open chat through getMessage.
 */
package com.sylalin.app.event;

import database.Message;

/**
 * Carries a message that was withdrawn, so the open chat removes it.
 */
public class MsgDeleteEvent {
    private Message mMessage;

    public Message getMessage() {
        return mMessage;
    }

    public void setMessage(Message message) {
        mMessage = message;
    }
}
