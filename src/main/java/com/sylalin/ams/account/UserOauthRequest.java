/*
 * Signs a user in with a third-party account through user.oauth. It posts the token and type, plus
 * openid and code when they are given. The response turns the returned data into an Account
 * holding a token, passport, status and user. Parsing also has side effects: once a user is
 * parsed, it sets up the application database for that user id. After that, if cookies are
 * returned, the stored cookies are cleared and refilled from them. Both side effects happen inside
 * parseFrom, in that order.
 */
package com.sylalin.ams.account;

import android.text.TextUtils;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.data.account.Account;
import com.sylalin.app.data.account.PassPort;
import com.sylalin.db.repository.base.CookieRepository;

import database.Cookie;
import database.User;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UserOauthRequest extends DefaultAmsRequest {
    private HashMap<String, String> postData;

    public void setData(String token, String type, String openid, String code) {
        postData = new HashMap<String, String>();
        postData.put("token", token);
        postData.put("type", type);
        // openid and code are left out when null or empty, while token and type are always put,
        // even when null.
        if (!TextUtils.isEmpty(openid)) {
            postData.put("openid", openid);
        }
        if (!TextUtils.isEmpty(code)) {
            postData.put("code", code);
        }
    }

    @Override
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

    @Override
    public String getRequestMethod() {
        return "user.oauth";
    }

    public static final class UserOtherLoginResponse extends GetBaseResponse {
        private boolean mIsSuccess = true;
        private Account contents = new Account();

        public boolean getIsSuccess() {
            return mIsSuccess;
        }

        public Account getContents() {
            return contents;
        }

        public void parseFrom(AmsResult amsResult) {
            super.parseFrom(amsResult);

            // A nonzero status stops here, leaving the Account at its defaults and skipping every
            // side effect below.
            if (getBaseContents().getStatus() != 0) {
                mIsSuccess = false;
                return;
            }

            String dataStr = getBaseContents().getData();
            try {
                JSONObject dataObj = new JSONObject(dataStr);

                // This is set even when the key is missing, which gives an empty string.
                contents.setYR_TOKEN(dataObj.optString("YR_TOKEN"));
                if (!dataObj.isNull("passport")) {
                    JSONObject passPortJSON = dataObj.optJSONObject("passport");
                    PassPort passPort = new PassPort();
                    passPort.setStatus(passPortJSON.optInt("status"));
                    passPort.setUserId(passPortJSON.optString("userid"));
                    passPort.setEmail(passPortJSON.optString("email"));
                    contents.setPassPort(passPort);
                }
                // This top-level status is stored as the service rank status, separate from the
                // passport's own status field.
                if (!dataObj.isNull("status")) {
                    contents.setServiceRankStatus(dataObj.optInt("status"));
                }
                if (!dataObj.isNull("user")) {
                    JSONObject user = dataObj.optJSONObject("user");
                    User userData = new User();
                    userData.setUserId(user.optString("userid"));
                    userData.setAvatar(user.optString("avatar"));
                    userData.setRealName(user.optString("realname"));
                    userData.setSex(user.optInt("sex"));
                    userData.setIntro(user.optString("intro"));
                    userData.setBirthday(user.optString("birthday"));
                    userData.setCity(user.optString("local_name"));
                    contents.setUser(userData);
                    // Calling this here means that parsing a login response by itself switches the
                    // app to this user's database.
                    SylalinApplication.getInstance().setupDatabase(userData.getUserId());
                }
                if (!dataObj.isNull("webView")) {
                    JSONObject webView = dataObj.optJSONObject("webView");
                    if (!webView.isNull("cookies")) {
                        // The stored cookies are cleared only when a cookies key is present and
                        // not null. If its value is not an object, deleteAll still runs but
                        // nothing is inserted.
                        CookieRepository.deleteAll();
                        JSONObject cookies = webView.optJSONObject("cookies");
                        setCookies(cookies);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
                mIsSuccess = false;
                return;
            }

        }

        private void setCookies(JSONObject cookies) {
            if (cookies != null) {
                for (@SuppressWarnings("rawtypes")
                Iterator itt = cookies.keys(); itt.hasNext();) {
                    // Each key/value pair becomes one Cookie. optString turns a non-string value
                    // such as 3 into "3".
                    String key = itt.next().toString();
                    String value = cookies.optString(key);
                    Cookie cookie = new Cookie();
                    cookie.setCookieKey(key);
                    cookie.setCookieValue(value);
                    CookieRepository.insertOrUpdate(cookie);
                }
            }
        }
    }
}
