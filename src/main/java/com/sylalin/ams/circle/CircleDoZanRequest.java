/*
 * Builds the URL for the "ryQuan.doZan" call from a target id, a type, a user id and an undo flag,
 * and parses the reply into a success flag and the returned targetId text. setData must run before
 * getUrl, because url stays null until then.
 */
package com.sylalin.ams.circle;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import org.json.JSONObject;

public class CircleDoZanRequest extends DefaultAmsRequest {

    private String url;

    @Override
    public String getRequestMethod() {
        return "ryQuan.doZan";
    }

    /**
     * Appends host, method prefix, method name and the four parameters in a fixed order through
     * AmsSession.appendRequestParam. A second call rebuilds and replaces url.
     */
    public void setData(int targetId, int type, String atUserid, int undo) {
        StringBuffer strbuf = new StringBuffer();
        strbuf.append(AmsSession.sAmsRequestHost).append(AmsSession.sAmsRequestMethod);
        strbuf.append(getRequestMethod());
        strbuf.append(AmsSession.appendRequestParam("targetId", targetId));
        strbuf.append(AmsSession.appendRequestParam("type", type));
        strbuf.append(AmsSession.appendRequestParam("atUserid", atUserid));
        strbuf.append(AmsSession.appendRequestParam("undo", undo));
        url = strbuf.toString();
    }

    @Override
    public String getUrl() {
        return url;
    }
    
    // 点赞
    public static final int CIRCLE_DO_ZAN = 1;

    // 取消点赞
    public static final int CIRCLE_CANCEL_ZAN = 0;

    /**
     * 微圈点赞接口相应类
     */
    public static class CircleDoZanResponse extends GetBaseResponse {
        /**
         * Starts true, so only a nonzero server status turns it false.
         */
        private boolean mIsSuccess = true;
        private String mContent = null;

        public String getContents() {
            return mContent;
        }

        public boolean getIsSuccess() {
            return mIsSuccess;
        }

        @Override
        public void parseFrom(AmsResult amsResult) {
            super.parseFrom(amsResult);
            String data = getBaseContents().getData();
            // Any nonzero status means failure and leaves mContent null. With status 0, a JSON
            // parse error is only printed, so mIsSuccess stays true while mContent stays null.
            if (getBaseContents().getStatus() != 0) {
                mIsSuccess = false;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    mContent = jsonObject.optString("targetId");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
