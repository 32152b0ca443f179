/*
 * Sets a number for an id by POSTing both values to order.setNum. setData must be called first,
 * since getPost returns its map. The response reports success from the base status alone.
 */
package com.sylalin.ams.product;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import java.util.HashMap;

public class SetNumRequest extends DefaultAmsRequest {
    private HashMap<String, String> postData;

    /**
     * Both ints are sent as decimal strings; for example id 12 and num 3 become "12" and "3". Each
     * call replaces the previous map.
     */
    public void setData(int id, int num) {
        postData = new HashMap<String, String>();
        postData.put("id", String.valueOf(id));
        postData.put("num", String.valueOf(num));
    }

    @Override
    public String getRequestMethod() {
        return "order.setNum";
    }

    @Override
    public HashMap<String, String> getPost() {
        return postData;
    }

    @Override
    public String getUrl() {
        StringBuffer sb = new StringBuffer();
        sb.append(AmsSession.sAmsRequestHost);
        sb.append(AmsSession.sAmsRequestMethod);
        sb.append(getRequestMethod());
        return sb.toString();
    }

    @Override
    public int getHttpMode() {
        return HTTP_MODE_POST;
    }

    @Override
    public String getPriority() {
        return "high";
    }

    public static final class SetNumResponse extends GetBaseResponse {

        /**
         * Starts true and turns false only when the base status is nonzero.
         */
        private boolean mIsSuccess = true;

        @Override
        public boolean getIsSuccess() {
            return mIsSuccess;
        }

        /**
         * The reply's data is never parsed; only the base status decides success.
         */
        @Override
        public void parseFrom(AmsResult amsResult) {
            super.parseFrom(amsResult);
            if (getBaseContents().getStatus() != 0) {
                mIsSuccess = false;
            }
        }
    }
}
