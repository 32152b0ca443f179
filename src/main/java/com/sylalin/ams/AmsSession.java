/*
 * Builds each HTTP call from an AmsRequest, runs it on one of two daemon thread pools and posts
 * the outcome back to the main looper for the AmsCallback. The static host fields all come from
 * one base address in setServer, which first runs with a system property when the class loads.
 * Request classes read these fields when they build their URLs, so a later setServer reaches only
 * URLs built after it. submit picks the pool by priority, and send rewrites the URL, adds headers
 * and builds the body for the mode. Any exception becomes code -1 with a null result.
 */
package com.sylalin.ams;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixnefen.app.sdk.utannet.DefaultHeader;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends AmsRequests to the app's server off the main thread and hands each answer to its
 * AmsCallback on the main thread. Every host lives here and comes from one base address, the
 * system property {@value #SERVER_PROPERTY} (see the README), so all calls go to the stand-in
 * server on this machine.
 */
public class AmsSession {

    public static final String SERVER_PROPERTY = "renyuxian.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8787";

    /** Prefix that takes the method name, e.g. host + "?method=" + "user.login". */
    public static String sAmsRequestMethod = "?method=";
    public static String sAmsRequestHost;
    public static String sAmsRequestHostUpload;
    public static String sAmsRequestImstlifeHost;
    public static String sAmsAppToutiaoHost;
    public static String guiMiAmsRequestHost;
    public static String URL_JOIN_RENYUXIAN;

    /**
     * Base address with no trailing slash; localUrl puts rewritten paths after it.
     */
    private static String sServer;

    /**
     * Shared by all requests so OkHttp can reuse connections; a call that passes these limits
     * throws and is reported as code -1.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /** Ordinary requests queue here; "high" ones get a thread of their own at once. */
    private static final ExecutorService NORMAL = Executors.newFixedThreadPool(3, AmsSession::daemon);
    /**
     * A cached pool gives each high-priority request an idle thread or a new one, so it never
     * waits behind the three fixed threads of NORMAL.
     */
    private static final ExecutorService HIGH = Executors.newCachedThreadPool(AmsSession::daemon);

    static {
        // Runs once when the class loads, so the hosts are set before any request class reads
        // them; the property takes effect only if it is set before AmsSession is first used.
        setServer(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER));
    }

    /** Request threads don't keep the process alive on their own. */
    private static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "AmsSession");
        thread.setDaemon(true);
        return thread;
    }

    /** Points every host at the given base address, e.g. "http://127.0.0.1:8787". */
    public static void setServer(String base) {
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        sServer = base;
        // The three API host fields get the same value; the request classes differ only in which
        // field they read.
        sAmsRequestHost = base + "/api/";
        sAmsAppToutiaoHost = base + "/api/";
        guiMiAmsRequestHost = base + "/api/";
        sAmsRequestHostUpload = base + "/upload/";
        sAmsRequestImstlifeHost = base + "/imstlife/";
        URL_JOIN_RENYUXIAN = base + "/join";
    }

    public static String getServer() {
        return sServer;
    }

    /**
     * Sends a URL whose host is one the code names (a ".example" host) to the base address with
     * its path and query kept; any other URL is returned as it is.
     */
    public static String localUrl(String url) {
        try {
            // A null or malformed url makes this throw, and the catch returns the url unchanged.
            URI uri = new URI(url);
            String host = uri.getHost();
            if (host != null && host.endsWith(".example")) {
                String rest = uri.getRawPath() == null ? "" : uri.getRawPath();
                if (uri.getRawQuery() != null) {
                    rest += "?" + uri.getRawQuery();
                }
                // The scheme, port, user info and fragment of the original URL are dropped.
                return sServer + rest;
            }
        } catch (Exception e) {
            // not a URI: left as it is
        }
        return url;
    }

    public static String appendRequestParam(String key, String value) {
        try {
            // Only the value is URL-encoded, and a null value is sent as empty; the key goes in as
            // given. Example: ("name", "a b") gives "&name=a+b", which callers append after the
            // method name.
            return "&" + key + "=" + URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String appendRequestParam(String key, int value) {
        return appendRequestParam(key, String.valueOf(value));
    }

    public static String appendRequestParam(String key, long value) {
        return appendRequestParam(key, String.valueOf(value));
    }

    public static void execute(AmsRequest request, AmsCallback callback) {
        submit(request, callback, true);
    }

    public static void execute(Context context, AmsRequest request, AmsCallback callback) {
        submit(request, callback, true);
    }

    /** For the treadmill partner's interface: the app's token and user id are not sent there. */
    public static void executeThirdInterface(AmsRequest request, AmsCallback callback) {
        submit(request, callback, false);
    }

    private static void submit(final AmsRequest request, final AmsCallback callback,
                               final boolean withAppHeaders) {
        // Only the exact string "high" selects HIGH. Null or any other value queues on NORMAL,
        // where at most three ordinary requests run at once and the rest wait in order.
        ExecutorService executor = "high".equals(request.getPriority()) ? HIGH : NORMAL;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AmsResult result;
                int code;
                try {
                    result = send(request, withAppHeaders);
                    // A 4xx or 5xx status does not throw, so its body is still delivered with that
                    // code.
                    code = result.getHttpCode();
                } catch (Exception e) {
                    // Every failure ends here, whether from a bad URL, an unreadable file or the
                    // network. The callback then gets code -1 and a null result, so callbacks must
                    // check the code before using the result.
                    result = null;
                    code = -1;
                }
                final AmsResult delivered = result;
                final int deliveredCode = code;
                // The callback always runs on the main thread after send has returned, so it may
                // touch views. With a null callback the request is still sent and the answer is
                // dropped.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(request, deliveredCode, delivered);
                        }
                    }
                });
            }
        });
    }

    private static AmsResult send(AmsRequest request, boolean withAppHeaders) throws IOException {
        int mode = request.getHttpMode();
        // A null URL makes the builder throw, which is reported as code -1.
        Request.Builder builder = new Request.Builder().url(localUrl(request.getUrl()));
        // App headers go on every mode except RAW, and only when the request came through execute;
        // executeThirdInterface passes false.
        if (withAppHeaders && mode != AmsRequest.HTTP_MODE_RAW) {
            for (Map.Entry<String, String> header : DefaultHeader.getInstance().getHeaders().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        // GET and RAW set no body and keep the builder's default GET; a mode outside the four
        // constants is sent the same way.
        if (mode == AmsRequest.HTTP_MODE_POST) {
            FormBody.Builder form = new FormBody.Builder();
            if (request.getPost() != null) {
                for (Map.Entry<String, String> field : request.getPost().entrySet()) {
                    // Null values are sent as empty fields, and a null map still posts an empty
                    // form.
                    form.add(field.getKey(), field.getValue() == null ? "" : field.getValue());
                }
            }
            builder.post(form.build());
        } else if (mode == AmsRequest.HTTP_MODE_MULTIPART) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (request.getPost() != null) {
                for (Map.Entry<String, String> field : request.getPost().entrySet()) {
                    multipart.addFormDataPart(field.getKey(), field.getValue() == null ? "" : field.getValue());
                }
            }
            // getFilePath must not be null, or File throws and the request is reported as code -1.
            // The file is read only when the body is written, so a missing file also fails at that
            // point.
            File file = new File(request.getFilePath());
            multipart.addFormDataPart("file", file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
            builder.post(multipart.build());
        }
        Response response = CLIENT.newCall(builder.build()).execute();
        try {
            // string() reads the whole body into memory. The finally closes the body even when
            // reading fails, which releases the connection.
            return new AmsResult(response.code(), response.body().string());
        } finally {
            response.body().close();
        }
    }

    /** Receives the answer of one request on the main thread; result is null when none came. */
    public interface AmsCallback {
        /**
         * code is the HTTP status, or -1 when send threw; result is null only in that case.
         */
        void onResult(AmsRequest request, int code, AmsResult result);
    }
}
