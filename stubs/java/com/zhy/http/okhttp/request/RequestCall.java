/*
 * Stand-in for okhttputils 2.6.x (com.zhy.http.okhttp.request.RequestCall).
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One built request. execute() runs it on OkHttp's threads, parses the answer there with the
 * callback, and reports onBefore, onResponse or onError, then onAfter, on the main thread.
 */
public class RequestCall {

    private final Request mRequest;
    private final int mId;

    public RequestCall(Request request, int id) {
        mRequest = request;
        mId = id;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(final Callback cb) {
        // A null callback fails here with a NullPointerException, whereas okhttputils substitutes
        // its default callback.
        final Executor delivery = OkHttpUtils.getInstance().getDelivery();
        final int id = mId;
        // okhttputils calls onBefore directly on the calling thread before enqueuing; this stub
        // posts it through the delivery executor instead.
        delivery.execute(new Runnable() {
            @Override
            public void run() {
                cb.onBefore(mRequest, id);
            }
        });
        final Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(mRequest);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                sendError(delivery, cb, c, e, id);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        sendError(delivery, cb, c, new IOException("Canceled!"), id);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendError(delivery, cb, c,
                                new IOException("request failed, response code is: " + response.code()), id);
                        return;
                    }
                    final Object result = cb.parseNetworkResponse(response, id);
                    delivery.execute(new Runnable() {
                        @Override
                        public void run() {
                            cb.onResponse(result, id);
                            cb.onAfter(id);
                        }
                    });
                } catch (Exception e) {
                    sendError(delivery, cb, c, e, id);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    @SuppressWarnings("rawtypes")
    private static void sendError(Executor delivery, final Callback cb, final Call call, final Exception e,
            final int id) {
        delivery.execute(new Runnable() {
            @Override
            public void run() {
                cb.onError(call, e, id);
                cb.onAfter(id);
            }
        });
    }
}
