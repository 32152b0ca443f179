/*
 * Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk.net.RequestListener), which no registry
 * serves.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/** Told how a Weibo API request ended. */
public interface RequestListener {

    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
