/*
 * Pairs one message with its type code. The sender sets both before posting, and the open chat
 * reads the code through getType.
 */
package com.sylalin.app.event;

import database.Message;

/**
 * Carries a message to the open chat: type 0 a newly received one, 1 one whose state changed.
 */
public class MessageStatusEvent {
    private int mType;
    private Message mMessage;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public Message getMessage() {
        return mMessage;
    }

    public void setMessage(Message message) {
        mMessage = message;
    }
}
