/*
 * Pairs the newest SystemMessage with an operate type code. The sender sets both, and the chat
 * list reads the code to tell an added message from one that was read or deleted.
 */
package com.sylalin.app.event;

import database.SystemMessage;

/**
 * Carries the newest system message to the chat list; operate type 0 is a new one, 1 one read or
 * deleted.
 */
public class SystemMessageEvent {
    private SystemMessage mSystemMessage;
    private int mOperateType;

    public SystemMessage getSystemMessage() {
        return mSystemMessage;
    }

    public void setSystemMessage(SystemMessage systemMessage) {
        mSystemMessage = systemMessage;
    }

    public int getOperateType() {
        return mOperateType;
    }

    public void setOperateType(int operateType) {
        mOperateType = operateType;
    }
}
