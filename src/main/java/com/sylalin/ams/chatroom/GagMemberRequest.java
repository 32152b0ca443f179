/*
 * Builds a GET request for the "group.gagMember" method, passing userid and publishWords in the
 * query string. setData must run before getUrl, which returns the stored URL. GagMemberResponse
 * first checks the base status. On success it reads publish_words from the reply data, so
 * getContents returns the value the server sent back.
 */
package com.sylalin.ams.chatroom;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import java.util.HashMap;

import org.json.JSONObject;

public class GagMemberRequest extends DefaultAmsRequest {

    private String url;


    /**
     * Appends the userid and publishWords parameters after the method name and stores the finished
     * URL for getUrl.
     */
    public void setData(String userid, int publishWords) {

        StringBuffer sb = new StringBuffer();
        sb.append(AmsSession.sAmsRequestHost);
        sb.append(AmsSession.sAmsRequestMethod);
        sb.append(getRequestMethod());
        sb.append(AmsSession.appendRequestParam("userid", userid));
        sb.append(AmsSession.appendRequestParam("publishWords", publishWords));

        this.url = sb.toString();


    }


    @Override
    public String getRequestMethod() {

        return "group.gagMember";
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

    public static final class GagMemberResponse extends GetBaseResponse {


        private boolean mIsSuccess = true;

        public int getContents() {

            return publishWords;

        }

        /**
         * Defaults to 0 and is set by parseFrom only on a successful status.
         */
        public int publishWords = 0;

        @Override
        public boolean getIsSuccess() {

            return mIsSuccess;
        }

        @Override
        public void parseFrom(AmsResult amsResult) {

            super.parseFrom(amsResult);

            int status = this.getBaseContents().getStatus();

            if (status != 0) {
                mIsSuccess = false;


            } else {
                try {
                    // The data string must parse as a JSON object. optInt gives 0 when
                    // publish_words is missing or not numeric. If parsing fails, the exception is
                    // printed, publishWords stays 0 and mIsSuccess stays true.
                    JSONObject json = new JSONObject(this.getBaseContents().getData());
                    publishWords = json.optInt("publish_words");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
