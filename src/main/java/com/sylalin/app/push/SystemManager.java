/*
 * Each of the three calls reports REQUEST_SUCCESS with null data to the listener at once, on the
 * calling thread, without reading the context or token; a null listener throws
 * NullPointerException.
 */
package com.sylalin.app.push;

import android.content.Context;

import com.sylalin.app.controller.RequestListener;

public class SystemManager
{
    public static void Startup(Context mContext, String deviceToken, RequestListener listener)
    {
        listener.onResult(RequestListener.REQUEST_SUCCESS, null);
    }

    public static void LastOpen(Context mContext, String deviceToken, RequestListener listener)
    {
        listener.onResult(RequestListener.REQUEST_SUCCESS, null);
    }

    public static void Ping(Context mContext, RequestListener listener)
    {
        listener.onResult(RequestListener.REQUEST_SUCCESS, null);
    }
}
