package com.sylalin.ams;

import android.content.Context;

import java.util.HashMap;

/**
 * Posts the trace records collected by SharedPreference (screens opened, clicks) as one text
 * field.
 */
public class TraceRequest extends DefaultAmsRequest {

    private HashMap<String, String> mPostData;

    public TraceRequest(Context context) {
    }

    public void setData(String trace) {
        // Each call replaces the field. A request sent before setData posts an empty form.
        mPostData = new HashMap<String, String>();
        mPostData.put("trace", trace);
    }

    @Override
    public String getRequestMethod() {
        return "system.trace";
    }

    @Override
    public String getUrl() {
        return AmsSession.sAmsRequestHost + AmsSession.sAmsRequestMethod + getRequestMethod();
    }

    @Override
    public HashMap<String, String> getPost() {
        return mPostData;
    }

    @Override
    public int getHttpMode() {
        return HTTP_MODE_POST;
    }
}
