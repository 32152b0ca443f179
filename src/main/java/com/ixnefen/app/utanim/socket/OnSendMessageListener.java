package com.ixnefen.app.utanim.socket;

import com.ixnefen.app.utanim.ErrorCode;
import com.ixnefen.app.utanim.model.InstantMessage;

/**
 * 消息发送结果回调接口
 */

@Deprecated
public interface OnSendMessageListener {

    /**
     * 消息发送成功回调
     *
     * @param instantMessage
     */
    void onSuccess(final InstantMessage instantMessage);

    /**
     * 消息发送失败回调
     *
     * @param errorCode
     */
    void onError(final ErrorCode errorCode);
}
