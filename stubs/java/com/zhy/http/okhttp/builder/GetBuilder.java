/*
 * Stand-in for okhttputils 2.6.x (com.zhy.http.okhttp.builder.GetBuilder).
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** A GET request; the parameters go into the query string. */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        HttpUrl parsed = HttpUrl.parse(mUrl);
        if (parsed == null) {
            throw new IllegalArgumentException("unexpected url: " + mUrl);
        }
        HttpUrl.Builder url = parsed.newBuilder();
        for (Map.Entry<String, String> e : mParams.entrySet()) {
            url.addQueryParameter(e.getKey(), e.getValue());
        }
        Request request = new Request.Builder().url(url.build()).headers(buildHeaders()).get().build();
        return new RequestCall(request, mId);
    }
}
