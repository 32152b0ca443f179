/*
 * Holds a reply's code, message and url as plain fields.
 */
package com.sylalin.app.data.hudong;

/**
 * The instalment service's answer to an order or contact change: the page the user goes on to.
 */
public class HdOrderInfoRespose {
    private int code;
    private String message;
    /**
     * Code and url are independent; nothing here ties a non-null url to any particular code, so
     * check code before opening the url.
     */
    private String url;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
