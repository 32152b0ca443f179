/*
 * Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk.openapi.StatusesAPI), which no registry
 * serves. The Weibo service can't be reached here: each post reports that Weibo is not available.
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/** Posts statuses (text, with a picture, or with a picture URL) for a signed-in user. */
public class StatusesAPI {

    public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
    }

    public void update(String content, String lat, String lon, RequestListener listener) {
        unavailable(listener);
    }

    public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
        unavailable(listener);
    }

    public void uploadUrlText(String status, String imageUrl, String picId, String lat, String lon,
            RequestListener listener) {
        unavailable(listener);
    }

    /**
     * The listener is called before update or upload returns, unlike the SDK, which sends the
     * request in the background and calls back later.
     */
    private static void unavailable(RequestListener listener) {
        if (listener != null) {
            listener.onWeiboException(new WeiboException("Weibo is not available"));
        }
    }
}
