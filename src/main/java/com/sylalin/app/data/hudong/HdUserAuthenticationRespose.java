/*
 * Holds a reply's code and message. Since 0 is both the allow code and the int default, an object
 * that was never filled also reads as allowed.
 */
package com.sylalin.app.data.hudong;

/**
 * The instalment service's answer to the phone check: code 0 means the user may pay by
 * instalments.
 */
public class HdUserAuthenticationRespose {
    private int code;
    private String message;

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
}
