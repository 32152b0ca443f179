/*
 * Generic success-or-error result, typed by the value onSuccess receives; failures arrive as an
 * ErrorCode constant, not as an int.
 */
package com.ixnefen.app.utanim.callback;

import com.ixnefen.app.utanim.ErrorCode;

/**
 * Result of an asynchronous IM call; UtanIM calls it on the main thread.
 */
public abstract class ResultCallback<T> {

    public abstract void onSuccess(T t);

    public abstract void onError(ErrorCode errorCode);
}
