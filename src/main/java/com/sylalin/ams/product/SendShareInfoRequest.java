/*
 * Shares a product by POSTing its id, a gcid and a message id to product.sendShareInfo, with
 * at_user_info added when it is given, and reads back one number. setData must be called first;
 * until then getPost returns null. The response keeps messageStatus, or id when messageStatus is
 * absent. It marks failure on a nonzero base status or on any parse exception.
 */
package com.sylalin.ams.product;

import android.text.TextUtils;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import java.util.HashMap;

import org.json.JSONObject;

public class SendShareInfoRequest extends DefaultAmsRequest {
    private HashMap<String, String> postData;

    public void setData(int id, String gcid, String appMsgId, String json) {
        postData = new HashMap<String, String>();
        postData.put("id", String.valueOf(id));
        // String.valueOf turns a null gcid into the text "null".
        postData.put("gcid", String.valueOf(gcid));
        postData.put("appMsgId", appMsgId);
        // at_user_info is sent only for a non-null, non-empty string; otherwise the key is left
        // out of the form.
        if (!TextUtils.isEmpty(json)) {
            postData.put("at_user_info", json);
        }
    }

    @Override
    public String getRequestMethod() {
        return "product.sendShareInfo";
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

    public static final class SendShareInfoResponse extends GetBaseResponse {

        private boolean mIsSuccess = true;

        /**
         * Holds messageStatus when the reply has it, otherwise id, otherwise 0.
         */
        private long messageStatus = 0;

        @Override
        public boolean getIsSuccess() {
            return mIsSuccess;
        }

        public Long getContents() {
            return messageStatus;
        }

        @Override
        public void parseFrom(AmsResult amsResult) {
            super.parseFrom(amsResult);
            if (getBaseContents().getStatus() != 0) {
                mIsSuccess = false;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(getBaseContents().getData());
                    // messageStatus takes precedence: {"messageStatus":2,"id":9} gives 2, {"id":9}
                    // gives 9, and a reply with neither key gives 0.
                    if (!jsonObject.isNull("messageStatus")) {
                        messageStatus = jsonObject.optLong("messageStatus");
                    } else if (!jsonObject.isNull("id")) {
                        messageStatus = jsonObject.optLong("id");
                    }
                } catch (Exception e) {
                    mIsSuccess = false;
                }
            }
        }
    }
}
