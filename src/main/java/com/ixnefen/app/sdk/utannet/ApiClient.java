/*
 * Requests start from get() or post(), collect their parts in a RequestBuilder, and become an
 * okhttputils RequestCall in build(), which the caller then executes with a callback. The URL goes
 * through AmsSession.localUrl before the method name is added. The DefaultHeader headers are added
 * according to the signing state at the moment build() runs, not when the call is sent, so
 * setIsSign(false) must come before build().
 */
package com.ixnefen.app.sdk.utannet;

import com.sylalin.ams.AmsSession;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Builds calls to the app's server (or any URL) and hands them on to okhttputils. A call given a
 * server method name (setRequestMethod) goes to host + "?method=" + name; while signing is on,
 * the DefaultHeader headers go with every call.
 */
public class ApiClient {

    private static final ApiClient INSTANCE = new ApiClient();

    /**
     * Volatile so builders on any thread see the latest state; it is derived from mUnsignedCount
     * and written only inside setIsSign.
     */
    private volatile boolean mIsSign = true;

    /**
     * Number of setIsSign(false) calls not yet matched by a true; guarded by that method's lock.
     */
    private int mUnsignedCount;

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }

    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }

    /** Runs a Runnable on the main thread. */
    public Executor getDelivery() {
        return OkHttpUtils.getInstance().getDelivery();
    }

    /**
     * Turns the app's headers off (false) around calls to a partner's host, which must not get
     * the user's token, and on again (true) afterwards. The headers stay off until every false
     * has been matched by a true.
     */
    public synchronized void setIsSign(boolean isSign) {
        if (!isSign) {
            mUnsignedCount++;
        } else if (mUnsignedCount > 0) {
            // A true with no open false is ignored, so the count never goes below zero. For
            // example, false, false, true leaves 1 and the headers stay off; a second true brings
            // it to 0 and turns them on.
            mUnsignedCount--;
        }
        mIsSign = mUnsignedCount == 0;
    }

    public boolean isSign() {
        return mIsSign;
    }

    /** The parts of one call, turned into an okhttputils request by build(). */
    public static class RequestBuilder {
        private final boolean mPost;
        private String mUrl;
        private String mRequestMethod;
        /**
         * Insertion-ordered, so parameters and headers are added in the order given; a repeated
         * key keeps its last value.
         */
        private final Map<String, String> mParams = new LinkedHashMap<String, String>();
        private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();
        /**
         * Each entry is {part name, file name, file}, read back by position in build().
         */
        private final List<Object[]> mFiles = new ArrayList<Object[]>();
        private int mId;

        RequestBuilder(boolean post) {
            mPost = post;
        }

        public RequestBuilder url(String url) {
            mUrl = url;
            return this;
        }

        /** The server method, e.g. "chat.send". */
        public RequestBuilder setRequestMethod(String requestMethod) {
            mRequestMethod = requestMethod;
            return this;
        }

        public RequestBuilder addParams(String key, String value) {
            mParams.put(key, value);
            return this;
        }

        public RequestBuilder addHeader(String key, String value) {
            mHeaders.put(key, value);
            return this;
        }

        /** A file part of a multipart POST. */
        public RequestBuilder addFile(String name, String filename, File file) {
            mFiles.add(new Object[] {name, filename, file});
            return this;
        }

        public RequestBuilder id(int id) {
            mId = id;
            return this;
        }

        public RequestCall build() {
            String url = AmsSession.localUrl(mUrl);
            if (mRequestMethod != null) {
                // If the URL already has a query, the method follows "&method="; otherwise it
                // follows AmsSession.sAmsRequestMethod.
                url += (url.contains("?") ? "&method=" : AmsSession.sAmsRequestMethod) + mRequestMethod;
            }
            OkHttpRequestBuilder<?> builder;
            if (mPost) {
                PostFormBuilder post = OkHttpUtils.post();
                // Only the POST builder takes the file parts; a GET built here leaves them out.
                for (Object[] file : mFiles) {
                    post.addFile((String) file[0], (String) file[1], (File) file[2]);
                }
                builder = post;
            } else {
                builder = OkHttpUtils.get();
            }
            builder.url(url).id(mId);
            // The default headers go first, then the call's own headers, then the parameters.
            if (INSTANCE.mIsSign) {
                for (Map.Entry<String, String> header : DefaultHeader.getInstance().getHeaders().entrySet()) {
                    builder.addHeader(header.getKey(), header.getValue());
                }
            }
            for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            for (Map.Entry<String, String> param : mParams.entrySet()) {
                builder.addParams(param.getKey(), param.getValue());
            }
            return builder.build();
        }
    }
}
