/*
 * Plain holder of four request-signing values, with a getter and setter for each. It does no
 * parsing or checking, so callers convert the numbers themselves.
 */
package com.sylalin.app.data;

/**
 * The request-signing clock the server handed out (micro time, time, polling interval, expiry),
 * rebuilt from the stored values so each request can be signed with it.
 */
public class AppSign {
    /**
     * All four values are kept as text exactly as set; none is validated here.
     */
    private String microtime;
    private String time;
    private String polling;
    private String expiry;

    public String getMicrotime() {
        return microtime;
    }

    public void setMicrotime(String microtime) {
        this.microtime = microtime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPolling() {
        return polling;
    }

    public void setPolling(String polling) {
        this.polling = polling;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }
}
