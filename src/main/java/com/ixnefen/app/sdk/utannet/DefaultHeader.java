/*
 * The token and user id are kept in volatile fields, so a value set on one thread is seen by the
 * next getHeaders on another. getHeaders builds a new map on each call, in the order token, user
 * id, system, so callers may change it without touching the stored values.
 */
package com.ixnefen.app.sdk.utannet;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The headers that go with every call to the app's server: the token from login (YR_TOKEN), the
 * user id (YR_USERID) and the platform (YR_SYSTEM). Login and the managers set the token and user
 * id here; AmsSession and ApiClient read them when they send.
 */
public class DefaultHeader {

    public static final String YR_TOKEN = "YR_TOKEN";
    public static final String YR_USERID = "YR_USERID";
    public static final String YR_SYSTEM = "YR_SYSTEM";

    private static final DefaultHeader INSTANCE = new DefaultHeader();

    private volatile String mYrToken;
    private volatile String mUserId;

    public static DefaultHeader getInstance() {
        return INSTANCE;
    }

    public DefaultHeader setYrToken(String yrToken) {
        mYrToken = yrToken;
        return this;
    }

    public DefaultHeader setUserId(String userId) {
        mUserId = userId;
        return this;
    }

    public String getYrToken() {
        return mYrToken;
    }

    public String getUserId() {
        return mUserId;
    }

    /** The headers to send now; the token and user id only when they are known. */
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new LinkedHashMap<String, String>();
        // Null or empty values are left out, so before login only YR_SYSTEM is sent.
        if (mYrToken != null && mYrToken.length() > 0) {
            headers.put(YR_TOKEN, mYrToken);
        }
        if (mUserId != null && mUserId.length() > 0) {
            headers.put(YR_USERID, mUserId);
        }
        // Always sent, with the fixed value android.
        headers.put(YR_SYSTEM, "android");
        return headers;
    }
}
