/*
 * Stand-in for okhttputils 2.6.x (com.zhy.http.okhttp.builder.OkHttpRequestBuilder).
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;

/**
 * The parts every request has: URL, headers, parameters and the id handed back to the callback.
 */
@SuppressWarnings("unchecked")
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {

    protected String mUrl;
    protected final Map<String, String> mHeaders = new LinkedHashMap<String, String>();
    protected final Map<String, String> mParams = new LinkedHashMap<String, String>();
    protected int mId;

    public T url(String url) {
        mUrl = url;
        return (T) this;
    }

    public T addHeader(String key, String value) {
        mHeaders.put(key, value);
        return (T) this;
    }

    public T addParams(String key, String value) {
        mParams.put(key, value);
        return (T) this;
    }

    /** The id is passed back to each callback method, so one callback can tell its calls apart. */
    public T id(int id) {
        mId = id;
        return (T) this;
    }

    protected Headers buildHeaders() {
        Headers.Builder builder = new Headers.Builder();
        for (Map.Entry<String, String> e : mHeaders.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                builder.add(e.getKey(), e.getValue());
            }
        }
        return builder.build();
    }

    public abstract RequestCall build();
}
