package stubs.server;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in server: one call as a handler sees it, with its parameters (query, form and multipart
 * fields together), uploaded files, the caller's token and the server's own address (for the URLs
 * it hands out).
 */
final class Req {
    /** An uploaded multipart file. */
    static final class Upload {
        final String mFileName;
        final byte[] mBytes;

        Upload(String fileName, byte[] bytes) {
            mFileName = fileName;
            mBytes = bytes;
        }
    }

    final String mMethod;
    final Map<String, String> mParams;
    final Map<String, Upload> mFiles;
    final String mToken;
    final String mBase;
    final Store mStore;
    /** Set by a handler to add a "globalData" block to the answer. */
    JsonObject mGlobalData;

    Req(String method, Map<String, String> params, Map<String, Upload> files, String token, String base,
            Store store) {
        mMethod = method;
        mParams = params;
        mFiles = files;
        mToken = token;
        mBase = base;
        mStore = store;
    }

    /** A required parameter; a missing or empty one refuses the call. */
    String need(String key) throws ApiException {
        String v = mParams.get(key);
        if (v == null || v.isEmpty()) {
            throw new ApiException(ApiException.MISSING_PARAMETER, "Missing parameter: " + key);
        }
        return v;
    }

    String opt(String key, String def) {
        String v = mParams.get(key);
        return v == null || v.isEmpty() ? def : v;
    }

    String opt(String key) {
        return opt(key, "");
    }

    long num(String key, long def) {
        try {
            return (long) Double.parseDouble(opt(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    long needNum(String key) throws ApiException {
        try {
            return (long) Double.parseDouble(need(key));
        } catch (NumberFormatException e) {
            throw new ApiException(ApiException.BAD_VALUE, "Not a number: " + key);
        }
    }

    double dec(String key, double def) {
        try {
            return Double.parseDouble(opt(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The logged-in caller's user id; an unknown or missing token refuses the call. */
    String uid() throws ApiException {
        String id = mStore.userIdForToken(mToken);
        if (id == null || mStore.user(id) == null) {
            throw new ApiException(ApiException.NOT_LOGGED_IN, "Please log in again");
        }
        return id;
    }

    JsonObject me() throws ApiException {
        return mStore.user(uid());
    }

    /** A URL of this server, for example url("/files/a.jpg"). */
    String url(String path) {
        return mBase + path;
    }
}
