/*
 * Immutable pair of HTTP status and body text, built by AmsSession.send once the whole body has
 * been read; the response classes' parseFrom reads the body from it.
 */
package com.sylalin.ams;

/**
 * A server answer as it came over the wire: the HTTP status and the body text, which the
 * response classes parse.
 */
public class AmsResult {

    private final int mHttpCode;
    private final String mStringBody;

    public AmsResult(int httpCode, String stringBody) {
        mHttpCode = httpCode;
        mStringBody = stringBody;
    }

    public int getHttpCode() {
        return mHttpCode;
    }

    public String getStringBody() {
        return mStringBody;
    }

    /** The body text: the treadmill host's answers are parsed from it whole. */
    @Override
    public String toString() {
        return mStringBody;
    }
}
