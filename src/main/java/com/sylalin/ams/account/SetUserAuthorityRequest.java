/*
 * Builds a POST call to user.setUserAuthority and reports whether it succeeded. A caller fills the
 * form fields with one of the setData overloads. getUrl then joins the host and method prefix held
 * in AmsSession with the method name, and getPost supplies the fields. Until setData runs, getPost
 * returns null. The nested response decides success from the base status alone.
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import java.util.HashMap;

public class SetUserAuthorityRequest extends DefaultAmsRequest {
    private HashMap<String, String> postData;

    @SuppressWarnings("rawtypes")
    public void setData(String type, int val, int setType, int extendVal) {
        // Each call starts a fresh map, so a setType sent by an earlier call never carries over.
        postData = new HashMap();
        postData.put("type", type);
        postData.put("val", String.valueOf(val));
        postData.put("setType", String.valueOf(setType));
        postData.put("extendVal", String.valueOf(extendVal));
    }

    @SuppressWarnings("rawtypes")
    public void setData(String type, int val, int extendVal) {
        postData = new HashMap();
        postData.put("type", type);
        postData.put("val", String.valueOf(val));
        postData.put("extendVal", String.valueOf(extendVal));
    }

    public String getRequestMethod() {
        return "user.setUserAuthority";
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

    public static class SetUserAuthorityResponse extends GetBaseResponse {
        private boolean mIsSuccess = true;
        private Object contents = new Object();

        public boolean getIsSuccess() {
            return this.mIsSuccess;
        }

        public Object getContents() {
            return this.contents;
        }

        public void parseFrom(AmsResult amsResult) {
            super.parseFrom(amsResult);
            // Status is read after super.parseFrom has processed the same result; 0 keeps success,
            // and any other value, such as 1, marks failure.
            if (getBaseContents().getStatus() != 0) {
                mIsSuccess = false;
                return;
            }
        }
    }
}
