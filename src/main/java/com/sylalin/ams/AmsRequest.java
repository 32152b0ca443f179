/*
 * Describes one server call through getters that AmsSession.send reads when it sends the request.
 * getHttpMode picks how the body is built, getUrl is passed through AmsSession.localUrl, getPost
 * and getFilePath fill the form or multipart body, and getPriority chooses the thread pool. send
 * acts only on the mode constants below; any other mode is sent as a GET with no body.
 */
package com.sylalin.ams;

import java.util.HashMap;

/**
 * One call to the app's server, as AmsSession sends it and hands it back to the AmsCallback.
 * Requests describe themselves; AmsSession does the sending.
 */
public abstract class AmsRequest {

    /** GET with the parameters already in the URL. */
    public static final int HTTP_MODE_GET = 0;

    /** POST of the form fields from getPost(). */
    public static final int HTTP_MODE_POST = 1;

    /** multipart/form-data POST of getPost() plus the file at getFilePath(). */
    public static final int HTTP_MODE_MULTIPART = 2;

    /** GET of a URL as given, answered with the raw body (no API headers sent). */
    public static final int HTTP_MODE_RAW = 3;

    public abstract String getUrl();

    public abstract String getRequestMethod();

    public abstract int getHttpMode();

    public abstract HashMap<String, String> getPost();

    /** "high" lets the request skip the queue of ordinary requests. */
    public abstract String getPriority();

    public abstract Boolean isUseUICache();

    /** Path of the file sent as the part named "file" in HTTP_MODE_MULTIPART. */
    public abstract String getFilePath();
}
