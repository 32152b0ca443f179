/*
 * Holds a batch of received messages and a separate unread count. The count is set on its own, so
 * nothing here ties it to the list's size.
 */
package com.sylalin.app.event;

import database.Message;
import java.util.List;

/**
 * Carries the messages received for the open chat and how many of them are unread.
 */
public class MessageListEvent {
    private List<Message> mMessages;
    private int mUnReadNum;

    public List<Message> getMessages() {
        return mMessages;
    }

    public void setMessages(List<Message> messages) {
        mMessages = messages;
    }

    public int getUnReadNum() {
        return mUnReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        mUnReadNum = unReadNum;
    }
}
