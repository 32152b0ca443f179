/*
 * Holds one Notice, set by the IM side and read by receivers through getNotice.
 */
package com.sylalin.app.event;

import database.Notice;

/**
 * Carries a class notice that arrived over the IM.
 */
public class NoticeMsgEvent {
    private Notice mNotice;

    public Notice getNotice() {
        return mNotice;
    }

    public void setNotice(Notice notice) {
        mNotice = notice;
    }
}
