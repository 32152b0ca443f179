/*
 * Extends the stored Message with three favourite fields, so a favourite carries every message
 * field plus its kind and its reply data.
 */
package com.sylalin.app.data.account;

import database.Message;

/**
 * A favourite: the saved message with its kind (type 1 a link card), whether it was a reply and
 * the message it replied to.
 */
public class CollectionData extends Message {
    private static final long serialVersionUID = 1L;

    private int type;
    private int isReply;
    /**
     * The replied-to message is itself a CollectionData, so replies can nest; it is null when
     * there is none.
     */
    private CollectionData replyContent;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsReply() {
        return isReply;
    }

    public void setIsReply(int isReply) {
        this.isReply = isReply;
    }

    public CollectionData getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(CollectionData replyContent) {
        this.replyContent = replyContent;
    }
}
