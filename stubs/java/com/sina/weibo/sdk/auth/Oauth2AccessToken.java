/*
 * Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk.auth.Oauth2AccessToken), which no registry
 * serves.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/** A Weibo access token and its lifetime in seconds. */
public class Oauth2AccessToken {

    private final String mToken;
    private final String mExpiresIn;

    public Oauth2AccessToken(String token, String expiresIn) {
        mToken = token;
        mExpiresIn = expiresIn;
    }

    /** Reads the token from a sign-in result ("access_token", "expires_in"). */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        if (values == null) {
            return null;
        }
        // Only access_token and expires_in are read; the SDK's token also takes uid and
        // refresh_token from the bundle.
        return new Oauth2AccessToken(values.getString("access_token"), values.getString("expires_in"));
    }
}
