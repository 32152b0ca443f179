package stubs.server;

/**
 * Stand-in server: a refused call. Its status (non-zero) and message go out in the answer envelope,
 * where the app shows the message to the user.
 */
final class ApiException extends Exception {
    /** Unknown or missing token on a call that needs a user (see the README). */
    static final int NOT_LOGGED_IN = 10001;
    static final int MISSING_PARAMETER = 10002;
    /** Wrong password, wrong SMS code, or an account that does not exist. */
    static final int DENIED = 10003;
    static final int NOT_FOUND = 10004;
    /** A value that cannot be used (taken account, bad number, product off sale). */
    static final int BAD_VALUE = 10005;
    /** orderPack.create when some cart items cannot be bought; data lists their local ids. */
    static final int PARTIAL = -2;

    final int mStatus;
    final Object mData;

    ApiException(int status, String msg) {
        this(status, msg, null);
    }

    ApiException(int status, String msg, Object data) {
        super(msg);
        mStatus = status;
        mData = data;
    }
}
