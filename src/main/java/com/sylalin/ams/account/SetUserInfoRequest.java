/*
 * Posts a caller-built user_info value to user.setUserInfo. Success depends on both the base
 * status and an optional success flag inside the returned data.
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SetUserInfoRequest extends DefaultAmsRequest {
    private HashMap<String, String> postData;

    @SuppressWarnings("rawtypes")
    public void setData(String data) {
        postData = new HashMap();
        // The whole payload travels as one field, and its format is up to the caller.
        postData.put("user_info", data);
    }

    public String getRequestMethod() {
        return "user.setUserInfo";
    }

    public String getUrl() {
        StringBuffer sb = new StringBuffer();
        sb.append(AmsSession.sAmsRequestHost);
        sb.append(AmsSession.sAmsRequestMethod);
        sb.append(getRequestMethod());
        return sb.toString();
    }

    public HashMap<String, String> getPost() {
        return this.postData;
    }

    @Override
    public int getHttpMode() {
        return HTTP_MODE_POST;
    }

    public static class SetUserInfoResponse extends GetBaseResponse {
        private boolean mIsSuccess = true;

        public boolean getIsSuccess() {
            return this.mIsSuccess;
        }

        public void parseFrom(AmsResult amsResult) {
            super.parseFrom(amsResult);
            String data = getBaseContents().getData();
            // A nonzero status ends here, before the data is parsed.
            if (getBaseContents().getStatus() != 0) {
                mIsSuccess = false;
                return;
            }
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(data);
                // A missing or JSON-null success key keeps the default of true. For example, {}
                // succeeds while {"success":false} fails.
                if (!jsonObject.isNull("success")) {
                    mIsSuccess = jsonObject.optBoolean("success");
                }
            } catch (JSONException e) {
                mIsSuccess = false;
            }

        }
    }
}
