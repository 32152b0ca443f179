/*
 * Supplies inert values for every AmsRequest getter, so a subclass overrides only what it uses. A
 * subclass that keeps the null URL fails in AmsSession.send and reaches its callback with code -1.
 */
package com.sylalin.ams;

import java.util.HashMap;

/**
 * Defaults for the request classes, which override only what they need: a GET without form
 * fields, file or priority.
 */
public class DefaultAmsRequest extends AmsRequest {

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getRequestMethod() {
        return null;
    }

    @Override
    public int getHttpMode() {
        return HTTP_MODE_GET;
    }

    @Override
    public HashMap<String, String> getPost() {
        return null;
    }

    @Override
    public String getPriority() {
        return null;
    }

    @Override
    public Boolean isUseUICache() {
        return null;
    }

    @Override
    public String getFilePath() {
        return null;
    }
}
