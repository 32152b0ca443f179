/*
 * Sends a product share to one user by POSTing the product id, a receiving user id and a message
 * id to product.sendPrivateShareInfo, then reads back an id. setData must be called first; until
 * then getPost returns null. The URL carries no parameters. The response marks failure on a
 * nonzero base status or on any exception while parsing, and otherwise keeps the reply's id.
 */
package com.sylalin.ams.product;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import java.util.HashMap;

import org.json.JSONObject;

public class SendPrivateShareInfoRequest extends DefaultAmsRequest {
    private HashMap<String, String> postData;

    /**
     * receiveUserid passes through String.valueOf, so a null becomes the text "null", while a null
     * appMsgId is stored as a null map value. Each call replaces the whole map.
     */
    public void setData(int id, String receiveUserid, String appMsgId) {
        postData = new HashMap<String, String>();
        postData.put("id", String.valueOf(id));
        postData.put("receiveUserid", String.valueOf(receiveUserid));
        postData.put("appMsgId", appMsgId);
    }

    @Override
    public String getRequestMethod() {
        return "product.sendPrivateShareInfo";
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

    /**
     * 分享消息发送后的返回数据，解析id
     */
    public static final class SendPrivateShareInfoResponse extends GetBaseResponse {

        private boolean mIsSuccess = true;

        /**
         * Stays 0 when the reply has no id or a null id, and after any failure.
         */
        public long mContents = 0;

        @Override
        public boolean getIsSuccess() {
            return mIsSuccess;
        }

        /**
         * Boxes the stored long, so the result is never null.
         */
        public Long getContents() {
            return mContents;
        }

        @Override
        public void parseFrom(AmsResult amsResult) {
            super.parseFrom(amsResult);
            if (getBaseContents().getStatus() != 0) {
                mIsSuccess = false;
            } else {
                try {
                    // Any exception, including invalid JSON, clears success and leaves mContents
                    // at 0.
                    JSONObject jsonObject = new JSONObject(getBaseContents().getData());
                    if (jsonObject != null && !jsonObject.isNull("id")) {
                        mContents = jsonObject.optLong("id");
                    }
                } catch (Exception e) {
                    mIsSuccess = false;
                }
            }
        }
    }
}
