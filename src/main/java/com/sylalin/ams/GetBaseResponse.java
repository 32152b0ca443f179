/*
 * Parses the common answer envelope into a BaseContents, which parseFrom replaces as a whole, and
 * leaves the payload as text. Subclasses call super.parseFrom first and then read
 * getBaseContents().getData(). Before any parse, getBaseContents holds status -1 and empty
 * strings.
 */
package com.sylalin.ams;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the response classes: parseFrom reads the answer envelope
 * {"status", "msg", "data", "globalData"} (status 0 = success) and the subclasses read their
 * contents from getBaseContents().getData().
 */
public abstract class GetBaseResponse {

    /** Status given to a body that is not an answer envelope. */
    public static final int STATUS_BAD_BODY = -1;

    private BaseContents mBaseContents = new BaseContents();

    public GetBaseResponse() {
    }

    /** For responses that keep a Context for their own parsing; the envelope needs none. */
    public GetBaseResponse(Context context) {
    }

    public abstract boolean getIsSuccess();

    public BaseContents getBaseContents() {
        return mBaseContents;
    }

    /**
     * amsResult must be non-null. With code -1 AmsSession delivers null, so callers check the code
     * before parsing.
     */
    public void parseFrom(AmsResult amsResult) {
        BaseContents contents = new BaseContents();
        try {
            // Only this constructor can throw. A body that is not a JSON object, such as an HTML
            // page or an array, leaves status -1 and msg, data and globalData empty.
            JSONObject envelope = new JSONObject(amsResult.getStringBody());
            // A missing status also reads as -1, so "{}" counts as a bad body, not success.
            contents.mStatus = envelope.optInt("status", STATUS_BAD_BODY);
            contents.mMsg = envelope.optString("msg");
            // Example: "data":{"show":"a"} is kept as the text {"show":"a"} for the subclass to
            // parse again, and "data":5 becomes "5".
            contents.mData = jsonText(envelope.opt("data"));
            contents.mGlobalData = jsonText(envelope.opt("globalData"));
        } catch (JSONException e) {
            contents.mStatus = STATUS_BAD_BODY;
        }
        // Assigned only after parsing ends, so a failed parse still replaces what an earlier call
        // left.
        mBaseContents = contents;
    }

    /** JSON text of an object or array, a string as itself, "" for a missing or null value. */
    private static String jsonText(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return "";
        }
        if (value instanceof JSONObject || value instanceof JSONArray) {
            return value.toString();
        }
        return String.valueOf(value);
    }

    /** The envelope of one answer. */
    public static class BaseContents {
        private int mStatus = STATUS_BAD_BODY;
        private String mMsg = "";
        private String mData = "";
        private String mGlobalData = "";

        public int getStatus() {
            return mStatus;
        }

        public String getMsg() {
            return mMsg;
        }

        public String getData() {
            return mData;
        }

        public String getGlobalData() {
            return mGlobalData;
        }
    }
}
