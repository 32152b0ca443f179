/*
 * Pairs a database Message with an int type. A new object's type is 0, which is neither the meal
 * nor the weight kind, so set type before sharing.
 */
package com.sylalin.app.data.daka;

import com.sylalin.app.data.Entry;
import database.Message;

/**
 * A check-in message to share and whether it is a meal (1) or weight (2) check-in.
 */
public class ShareDakaData extends Entry {
    private static final long serialVersionUID = 1L;

    private Message message;
    private int type;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
