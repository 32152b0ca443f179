/*
 * Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk.exception.WeiboException), which no registry
 * serves.
 */
package com.sina.weibo.sdk.exception;

/** A failed Weibo sign-in or request. */
public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
