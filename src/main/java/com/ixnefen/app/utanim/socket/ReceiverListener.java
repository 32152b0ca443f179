/*
 * Deprecated callbacks for receive outcomes: success, failure with an ErrorCode, or a state
 * change.
 */
package com.ixnefen.app.utanim.socket;

import com.ixnefen.app.utanim.ErrorCode;

@Deprecated
public interface ReceiverListener {

    void onSuccess();

    void onError(final ErrorCode errorCode);

    void onChange();
}
