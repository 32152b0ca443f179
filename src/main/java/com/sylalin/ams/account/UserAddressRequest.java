/*
 * Fetches the current user's address from user.getAddress and maps the returned data onto a
 * UserAddress. setData builds the URL once and stores it. As a result, getUrl returns null before
 * setData is called, and it keeps the old host if AmsSession changes later. setData takes no
 * parameters; it only prepares the URL.
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.account.UserAddress;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAddressRequest extends DefaultAmsRequest {
    private String url;

    public void setData() {
        StringBuffer sb = new StringBuffer();
        sb.append(AmsSession.sAmsRequestHost);
        sb.append(AmsSession.sAmsRequestMethod);
        sb.append(getRequestMethod());
        url = sb.toString();
    }

    public String getRequestMethod() {
        return "user.getAddress";
    }

    public String getUrl() {
        return url;
    }

    public static final class UserAddressResponse extends GetBaseResponse {
        private boolean mIsSuccess = true;
        /**
         * Created up front, so getContents is never null, even after a failure.
         */
        private UserAddress contents = new UserAddress();

        public boolean getIsSuccess() {
            return this.mIsSuccess;
        }

        public UserAddress getContents() {
            return this.contents;
        }

        public void parseFrom(AmsResult amsResult) {
            super.parseFrom(amsResult);

            if (getBaseContents().getStatus() != 0) {
                mIsSuccess = false;
            } else {
                try {
                    String dataStr = getBaseContents().getData();
                    JSONObject dataObj = new JSONObject(dataStr);
                    // Absent ids read as 0 and absent strings as empty; for example, a response
                    // without cityId gives 0.
                    contents.setProId(dataObj.optInt("proId"));
                    contents.setProName(dataObj.optString("proName"));
                    contents.setCityId(dataObj.optInt("cityId"));
                    contents.setCityName(dataObj.optString("cityName"));
                    contents.setAddress(dataObj.optString("address"));
                    contents.setZipcode(dataObj.optString("zipcode"));
                    contents.setRealname(dataObj.optString("realname"));
                    contents.setMobile(dataObj.optString("mobile"));
                } catch (JSONException e) {
                    mIsSuccess = false;
                }
            }
        }
    }
}
