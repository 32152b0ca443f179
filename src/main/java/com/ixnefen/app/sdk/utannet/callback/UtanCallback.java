/*
 * okhttputils reads the body as text in parseNetworkResponse and passes it to onResponse(String,
 * int) on the main thread, which forwards to the one-argument onResponse. That method unwraps the
 * envelope and calls parseData, which subclasses may override, and then onSuccess or onError.
 * Transport failures go to onError(Call, Exception), and onAfter ends every request.
 */
package com.ixnefen.app.sdk.utannet.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.callback.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Unwraps the server's answer envelope {"status", "msg", "data"}: status 0 hands the data,
 * parsed into the given class (as text for String), to onSuccess; another status goes to
 * onError(status, msg). All of them run on the main thread.
 */
public abstract class UtanCallback<T> extends Callback<String> {

    /** Code given to onError(int, String) when the answer can't be parsed. */
    public static final int ERROR_PARSE = -1001;

    private static final String TAG = "UtanCallback";

    private final Class<T> mClass;

    public UtanCallback() {
        this(null);
    }

    public UtanCallback(Class<T> clazz) {
        mClass = clazz;
    }

    public abstract void onSuccess(T response);

    /** A non-zero status with the server's message, or ERROR_PARSE. */
    public void onError(int errorNo, String msg) {
        Log.w(TAG, "error " + errorNo + ": " + msg);
    }

    /** No answer came (network failure or an HTTP error status). */
    public void onError(Call call, Exception e) {
        Log.w(TAG, "request failed", e);
    }

    public void onAfter() {
    }

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        onError(call, e);
    }

    @Override
    public void onResponse(String response, int id) {
        onResponse(response);
    }

    @Override
    public void onAfter(int id) {
        onAfter();
    }

    /** The raw answer; unwraps it and reports to onSuccess or onError. */
    public void onResponse(String response) {
        T data;
        try {
            JSONObject envelope = new JSONObject(response);
            // A missing status reads as ERROR_PARSE, so such an answer reaches
            // onError(ERROR_PARSE, "").
            int status = envelope.optInt("status", ERROR_PARSE);
            if (status != 0) {
                onError(status, envelope.optString("msg"));
                return;
            }
            // Both org.json and fastjson errors are caught, so data that doesn't fit mClass is
            // reported as ERROR_PARSE instead of escaping to okhttputils.
            data = parseData(dataText(envelope.opt("data")));
        } catch (JSONException | com.alibaba.fastjson.JSONException e) {
            onError(ERROR_PARSE, e.getMessage());
            return;
        }
        // Called outside the try, so an exception thrown by onSuccess is not reported as a parse
        // error.
        onSuccess(data);
    }

    @SuppressWarnings("unchecked")
    protected T parseData(String data) {
        // Without a class, or for String, the data text itself is the result.
        if (mClass == null || mClass == String.class) {
            return (T) data;
        }
        return JSON.parseObject(data, mClass);
    }

    /** The envelope's data as text: JSON text of an object or array, a string as itself. */
    public static String dataText(Object value) {
        // A missing data field and JSON null both become empty text; for example, {"status":0}
        // gives "", while "data":5 gives "5".
        if (value == null || value == JSONObject.NULL) {
            return "";
        }
        if (value instanceof JSONObject || value instanceof JSONArray) {
            return value.toString();
        }
        return String.valueOf(value);
    }
}
