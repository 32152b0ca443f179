/*
 * Saves a user's address to user.setAddress as a POST. The body carries the recipient name,
 * mobile, province and city ids, address text, id, default flag and an optional idcard. The
 * response only checks the status and logs the raw data, and its UserBackData stays as first
 * created.
 */
package com.sylalin.ams.account;

import android.text.TextUtils;
import android.util.Log;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.ui.usercenter.UserBackData;

import java.util.HashMap;

public class UserInfoAddressSaveRequest extends DefaultAmsRequest {
    private HashMap<String, String> postData;

    @SuppressWarnings("rawtypes")
    public void setData(String realname, String mobile, String provId, String cityId, String address, String id,
            String isDefault, String idcard) {
        // A new map is built per call, so an idcard from an earlier call does not carry into the
        // next one.
        postData = new HashMap();
        postData.put("realname", realname);
        postData.put("mobile", mobile);
        postData.put("provId", provId);
        // idcard is omitted when null or empty, while every other field is put as given, null
        // included.
        if (!TextUtils.isEmpty(idcard)) {
            postData.put("idcard", idcard);
        }
        postData.put("cityId", cityId);
        postData.put("address", address);
        postData.put("id", id);
        postData.put("isDefault", isDefault);
    }

    public String getRequestMethod() {
        return "user.setAddress";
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

    public static final class InfoAddressSaveResponse extends GetBaseResponse {
        private boolean mIsSuccess = true;
        /**
         * parseFrom never fills this, so getContents returns a freshly constructed UserBackData.
         */
        private UserBackData contents = new UserBackData();

        public boolean getIsSuccess() {
            return this.mIsSuccess;
        }

        public UserBackData getContents() {
            return this.contents;
        }

        public void parseFrom(AmsResult amsResult) {
            super.parseFrom(amsResult);

            // A nonzero status returns at once with failure; otherwise success is set explicitly.
            if (getBaseContents().getStatus() != 0) {
                mIsSuccess = false;
                return;
            } else {
                mIsSuccess = true;
                // On success the raw data string is written to the log under the tag
                // getBaseContents.
                Log.i("getBaseContents", "getBaseContents-->" + getBaseContents().getData());
            }
        }
    }
}
