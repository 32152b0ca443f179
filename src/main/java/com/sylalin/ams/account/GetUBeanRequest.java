/*
 * Builds a parameterless GET request for user.getUdou and reads the integer "uDou" from the reply.
 * setData must run before getUrl, since url is assigned only there. parseFrom reads the value only
 * when the status is 0; mContent stays 0 when the status is nonzero, when the JSON cannot be
 * parsed or when the key is absent.
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUBeanRequest extends DefaultAmsRequest {

    private String url;

    public GetUBeanRequest() {

    }

    public void setData() {
        StringBuffer sb = new StringBuffer();
        sb.append(AmsSession.sAmsRequestHost);
        sb.append(AmsSession.sAmsRequestMethod);
        sb.append(getRequestMethod());
        url = sb.toString();
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getRequestMethod() {
        return "user.getUdou";
    }

    @Override
    public int getHttpMode() {
        return HTTP_MODE_GET;
    }

    public static final class GetUBeanResponse extends GetBaseResponse {

        private int mContent = 0;
        private boolean mIsSuccess = true;

        @Override
        public boolean getIsSuccess() {
            return mIsSuccess;
        }

        public int getContents() {
            return mContent;
        }

        @Override
        public void parseFrom(AmsResult ar) {
            super.parseFrom(ar);

            if (getBaseContents().getStatus() != 0) {
                mIsSuccess = false;
            } else {
                try {
                    // The count is read from the global data, not from the data field that the
                    // other requests parse.
                    JSONObject mObject = new JSONObject(getBaseContents().getGlobalData());
                    // optInt returns 0 when "uDou" is missing or not a number.
                    mContent = mObject.optInt("uDou");

                } catch (JSONException e) {
                    e.printStackTrace();
                    mIsSuccess = false;
                }
            }
        }

    }
}
