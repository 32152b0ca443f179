/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelmsg.SendAuth).
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** WeChat sign-in. */
public final class SendAuth {

    private SendAuth() {
    }

    /** Asks WeChat to sign the user in with the given scope. */
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
