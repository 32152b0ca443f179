/*
 * okhttputils calls parseNetworkResponse on its network thread with the raw answer. There the
 * envelope is unwrapped, and the abstract onError is called directly for a failed status or
 * unreadable JSON. onResponse, delivered later, is empty, so the data exists only as
 * parseNetworkResponse's return value.
 */
package com.ixnefen.app.sdk.utannet.callback;

import com.zhy.http.okhttp.callback.Callback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * For callers that handle the data on the network thread: parseNetworkResponse returns the
 * envelope's data (null after an error) and reports errors with onError(code, message), also on
 * that thread, so the callers pass view work to ApiClient's delivery themselves.
 */
public abstract class HttpDataCallback extends Callback<String> {

    /** No answer came. */
    public static final int ERROR_NET = -1000;
    /** The answer could not be parsed. */
    public static final int ERROR_EXCEPTION = -1001;
    /** The server answered a non-zero status; the message is the server's. */
    public static final int ERROR_SERVER = -1002;

    public abstract void onError(int code, String message);

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        String body = response.body().string();
        try {
            JSONObject envelope = new JSONObject(body);
            // A missing status reads as ERROR_EXCEPTION, which is non-zero, so an answer without
            // one is reported as ERROR_SERVER with an empty message.
            if (envelope.optInt("status", ERROR_EXCEPTION) != 0) {
                onError(ERROR_SERVER, envelope.optString("msg"));
                return null;
            }
            return UtanCallback.dataText(envelope.opt("data"));
        } catch (JSONException e) {
            onError(ERROR_EXCEPTION, e.getMessage());
            return null;
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        onError(ERROR_NET, e.getMessage());
    }

    /** The data was handled in parseNetworkResponse. */
    @Override
    public void onResponse(String data, int id) {
    }
}
