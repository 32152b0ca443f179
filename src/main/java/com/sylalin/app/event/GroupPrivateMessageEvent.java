/*
 * Holds one Groups row, set by the sender after sending and read by the chat list through
 * getGroups.
 */
package com.sylalin.app.event;

import database.Groups;

/**
 * Posted after a group private message was sent, with the conversation row to put in the chat
 * list.
 */
public class GroupPrivateMessageEvent {
    private Groups mGroups;

    public Groups getGroups() {
        return mGroups;
    }

    public void setGroups(Groups groups) {
        mGroups = groups;
    }
}
