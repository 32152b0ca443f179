/*
 * Sends the on/off flag and the text of a user's automatic reply to user.setUserAutoReply as a
 * POST. setData must run first to build the body that getPost returns. getUrl reads the host and
 * prefix from AmsSession on each call. The response keeps the server message when the status is
 * nonzero.
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import java.util.HashMap;

public class SetUserAutoReplyRequest extends DefaultAmsRequest {
    private HashMap<String, String> postData;

    public void setData(int isOpen, String replyContent) {
        postData = new HashMap<String, String>();
        // isOpen goes out as its decimal text, so 1 becomes "1".
        postData.put("isOpen", isOpen + "");
        postData.put("replyContent", replyContent);
    }


    @Override
    public String getRequestMethod() {
        return "user.setUserAutoReply";
    }

    @Override
    public String getUrl() {
        // The URL is rebuilt on every call, so a change to the AmsSession host is used by the next
        // request.
        StringBuffer sb = new StringBuffer();
        sb.append(AmsSession.sAmsRequestHost);
        sb.append(AmsSession.sAmsRequestMethod);
        sb.append(getRequestMethod());
        return sb.toString();
    }

    @Override
    public HashMap<String, String> getPost() {
        return postData;
    }

    @Override
    public int getHttpMode() {
        return HTTP_MODE_POST;
    }

    public static class SetUserAutoReplyResponse extends GetBaseResponse {
        private boolean mIsSuccess = true;
        /**
         * Only a failed parse replaces this, with the server's msg, so after success getContents
         * returns the empty string.
         */
        private String contents = "";

        @Override
        public boolean getIsSuccess() {
            return this.mIsSuccess;
        }

        public String getContents() {
            return this.contents;
        }

        public void parseFrom(AmsResult amsResult) {
            super.parseFrom(amsResult);
            @SuppressWarnings("unused")
            Object data = getBaseContents().getData();
            if (getBaseContents().getStatus() != 0) {
                mIsSuccess = false;
                contents = getBaseContents().getMsg();
                return;
            }
        }

    }
}
