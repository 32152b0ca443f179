/*
 * Holds one Groups row; the sender sets it and both receivers read the same reference through
 * getGroups.
 */
package com.sylalin.app.event;

import database.Groups;

/**
 * Carries a conversation whose last message or state changed, so the chat list and the open chat
 * update it.
 */
public class MessageGroupEvent {
    private Groups mGroups;

    public Groups getGroups() {
        return mGroups;
    }

    public void setGroups(Groups groups) {
        mGroups = groups;
    }
}
