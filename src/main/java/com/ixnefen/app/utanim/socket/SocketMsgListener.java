package com.ixnefen.app.utanim.socket;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Socket消息收发监听器
 */
public interface SocketMsgListener {
    /**
     * Socket消息处理成功
     *
     * @param protoMsg 消息内容
     * @param msgType  消息类型
     */
    void onResult(GeneratedMessageLite protoMsg, int msgType);

    /**
     * Socket消息处理失败
     */
    void onError(int msgType);
}
