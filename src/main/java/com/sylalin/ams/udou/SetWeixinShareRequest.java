/*
 * Sends a GET with no body to the API host under method udou.setWeixinShare; the nested response
 * reads back the status and the data text.
 */
package com.sylalin.ams.udou;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

/**
 * Tells the server that the user shared to WeChat, which earns U-beans ("udou").
 */
public class SetWeixinShareRequest extends DefaultAmsRequest {

    private String mUrl;

    /**
     * Must run before the request is executed, since until then getUrl is null and AmsSession
     * reports code -1. The host is read here, so a later AmsSession.setServer does not reach this
     * request.
     */
    public void setData() {
        mUrl = AmsSession.sAmsRequestHost + AmsSession.sAmsRequestMethod + getRequestMethod();
    }

    @Override
    public String getRequestMethod() {
        return "udou.setWeixinShare";
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    /** Contents are the answer's data text as given. */
    public static class SetWeixinShareResponse extends GetBaseResponse {

        private boolean mIsSuccess = true;
        private String mContents;

        @Override
        public boolean getIsSuccess() {
            return mIsSuccess;
        }

        public String getContents() {
            return mContents;
        }

        @Override
        public void parseFrom(AmsResult amsResult) {
            super.parseFrom(amsResult);
            mIsSuccess = getBaseContents().getStatus() == 0;
            mContents = getBaseContents().getData();
        }
    }
}
