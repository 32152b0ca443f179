/*
 * Pairs each IM error with an int code and a message text; only the int goes through the service
 * callbacks, so the enum is rebuilt on the calling side.
 */
package com.ixnefen.app.utanim;

/**
 * Errors the IM client reports to the app through ConnectCallback and ResultCallback, and, as
 * their int values, through the service callbacks.
 */
public enum ErrorCode {
    UNKNOWN(-1, "未知错误"),
    CONNECTED(30000, "连接失败"),
    U_SOCKET_DISCONNECTED(30001, "连接已断开"),
    U_HTTP_REQ_TIMEOUT(30002, "请求超时");

    /**
     * The number sent through the service callbacks instead of the constant; apart from UNKNOWN
     * the codes sit at 30000 and up.
     */
    private final int value;
    private final String message;

    ErrorCode(int value, String message) {
        this.value = value;
        this.message = message;
    }

    public int getValue() {
        return value;
    }

    public String getMessage() {
        return message;
    }
}
