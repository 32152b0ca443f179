/*
 * Builds a GET request for the "group.gagGroup" method, with groupId and groupSilence in the query
 * string. setData assembles and stores the URL and getUrl returns it, so setData must come first.
 * GagGroupResponse records success from the base status. getContents returns the public
 * publishWords field, which parseFrom does not touch.
 */
package com.sylalin.ams.chatroom;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import java.util.HashMap;

public class GagGroupsRequest extends DefaultAmsRequest {

    private String url;


    /**
     * groupId is passed as a string and groupSilence as an int. Both go through appendRequestParam
     * in that order, after the method name.
     */
    public void setData(String groupId, int groupSilence) {

        StringBuffer sb = new StringBuffer();
        sb.append(AmsSession.sAmsRequestHost);
        sb.append(AmsSession.sAmsRequestMethod);
        sb.append(getRequestMethod());
        sb.append(AmsSession.appendRequestParam("groupId", groupId));
        sb.append(AmsSession.appendRequestParam("groupSilence", groupSilence));

        this.url = sb.toString();

    }


    @Override
    public String getRequestMethod() {

        return "group.gagGroup";
    }

    @Override
    public String getUrl() {

        return this.url;
    }

    @Override
    public HashMap<String, String> getPost() {

        return null;
    }

    @Override
    public int getHttpMode() {

        return HTTP_MODE_GET;
    }

    @Override
    public String getPriority() {

        return "high";

    }

    public static final class GagGroupResponse extends GetBaseResponse {


        private boolean mIsSuccess = true;

        public int getContents() {

            return publishWords;

        }

        public int publishWords = 0;

        @Override
        public boolean getIsSuccess() {

            return mIsSuccess;
        }

        @Override
        public void parseFrom(AmsResult amsResult) {

            super.parseFrom(amsResult);

            // mIsSuccess starts true and is cleared only when the status is non-zero. The reply
            // data is not read here.
            int status = this.getBaseContents().getStatus();

            if (status != 0) {
                mIsSuccess = false;


            }

        }
    }
}
