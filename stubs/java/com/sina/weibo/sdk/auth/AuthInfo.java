/*
 * Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk.auth.AuthInfo), which no registry serves.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

/** The app key, redirect URL and scope a Weibo sign-in would ask with. */
public class AuthInfo {

    /**
     * All the arguments are dropped, unlike the SDK's AuthInfo, which keeps them for the sign-in
     * request.
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
