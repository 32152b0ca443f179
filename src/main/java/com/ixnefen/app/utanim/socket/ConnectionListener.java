/*
 * Callbacks a connection reports through: success, failure with an ErrorCode, and a change of
 * connection state.
 */
package com.ixnefen.app.utanim.socket;

import com.ixnefen.app.utanim.ErrorCode;

public interface ConnectionListener {

    /**
     * connect success
     */

    void onSuccess();

    /**
     * connect error
     * @param errorCode
     */

    void onError(final ErrorCode errorCode);

    /**
     * connect state change
     */

    void onChange();

}
