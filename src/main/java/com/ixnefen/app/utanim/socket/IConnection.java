/*
 * Contract for a connection that connects with a listener, receives, sends bytes with a result
 * callback, closes and reports whether it is connected.
 */
package com.ixnefen.app.utanim.socket;

public interface IConnection {

    void connect(String ip, int port, ConnectionListener listener);

    void receiver(ReceiverListener listener);

    void close();

    boolean isConnected();

    void send(byte[] bytes, OnSendMessageListener listener);

}
