/*
 * Sends a POST to the "chatRoom.delMsg" method to delete one chat message. setData packs the two
 * ids into form fields. getUrl builds a URL that carries only the method name. DelMsgResponse
 * reduces the server reply to a success flag read from the base status.
 */
package com.sylalin.ams.chatroom;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import java.util.HashMap;

@SuppressWarnings("ALL")
public class DelMsgRequest extends DefaultAmsRequest {

    private HashMap<String, String> postData;

    @Override
    public String getUrl() {

        StringBuffer sb = new StringBuffer();
        sb.append(AmsSession.sAmsRequestHost);
        sb.append(AmsSession.sAmsRequestMethod);
        sb.append(getRequestMethod());

        return sb.toString();
    }

    /**
     * Both ids are longs sent as decimal strings, so gcid 1024 and chatId 7 go out as "1024" and
     * "7". getPost returns null until this has been called.
     */
    public void setData(long gcid, long chatId) {

        postData = new HashMap<String, String>();
        postData.put("gcid", String.valueOf(gcid));
        postData.put("chatId", String.valueOf(chatId));
    }

    @Override
    public HashMap<String, String> getPost() {

        return this.postData;
    }

    @Override
    public int getHttpMode() {

        return HTTP_MODE_POST;
    }

    @Override
    public String getPriority() {

        return "high";
    }

    @Override
    public String getRequestMethod() {

        return "chatRoom.delMsg";
    }

    @Override
    public Boolean isUseUICache() {

        return null;
    }

    public static class DelMsgResponse extends GetBaseResponse {

        private boolean mIsSuccess = true;

        public boolean getIsSuccess() {

            return mIsSuccess;
        }

        @Override
        public void parseFrom(AmsResult amsResult) {

            super.parseFrom(amsResult);

            // The flag starts true, and only a non-zero status clears it. Status 0 leaves it true.
            int status = this.getBaseContents().getStatus();

            if (status != 0) {
                mIsSuccess = false;

            }

        }
    }
}
