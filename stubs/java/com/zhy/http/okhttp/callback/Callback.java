/*
 * Stand-in for okhttputils 2.6.x (com.zhy.http.okhttp.callback.Callback).
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Receives one request's outcome. parseNetworkResponse runs on OkHttp's thread; the other methods
 * run on the main thread. The id is the one given to the builder.
 */
public abstract class Callback<T> {

    /**
     * Unlike the library's Callback, this stub has no inProgress method.
     */
    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
