/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelmsg.SendMessageToWX).
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Sharing to WeChat. */
public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    /** Shares a message to a chat or to the moments feed. */
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
