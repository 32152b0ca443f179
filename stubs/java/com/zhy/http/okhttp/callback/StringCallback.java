/*
 * Stand-in for okhttputils 2.6.x (com.zhy.http.okhttp.callback.StringCallback).
 */
package com.zhy.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

/** Hands over the answer's body as text. */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }
}
