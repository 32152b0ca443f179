/*
 * Posts onsale ids and product ids to the server's product.checkHasOnsale method and returns the
 * reply's data string unparsed. setData must run first, because getPost returns the map it builds.
 * The response only fills content when the base status is 0.
 */
package com.sylalin.ams.product;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import java.util.HashMap;

public class CheckHasOnsaleRequest extends DefaultAmsRequest {

    private HashMap<String, String> postData;

    /**
     * Each call replaces the previous map, and both values are sent exactly as passed.
     */
    public void setData(String onsaleIds, String productIds) {
        postData = new HashMap<String, String>();
        postData.put("onsaleIds", onsaleIds);
        postData.put("productIds", productIds);
    }

    @Override
    public String getRequestMethod() {
        return "product.checkHasOnsale";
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
    public HashMap<String, String> getPost() {
        return postData;
    }

    @Override
    public int getHttpMode() {
        return HTTP_MODE_POST;
    }

    public static final class CheckHasOnsaleResponse extends GetBaseResponse {
        private boolean mIsSuccess = true;

        @Override
        public boolean getIsSuccess() {
            return mIsSuccess;
        }

        private String content;

        public String getContents() {
            return content;
        }

        @Override
        public void parseFrom(AmsResult amsResult) {
            super.parseFrom(amsResult);

            // On a non-zero status content stays null, so getContents returns null.
            if (getBaseContents().getStatus() != 0) {
                mIsSuccess = false;
            } else {
                content = getBaseContents().getData();
            }
        }
    }
}
