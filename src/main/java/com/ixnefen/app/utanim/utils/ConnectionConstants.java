/*
 * Holds socket settings and shared mutable state for the IM connection. The host and port are read
 * from system properties on each call, and integer constants name the packet type codes and timing
 * values. Public static fields record when each request kind was last sent.
 * SocketConnectionManager writes the MSG_* stamps under its class lock, and MessageUtils turns the
 * magic string into header bytes when framing packets.
 */
package com.ixnefen.app.utanim.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class ConnectionConstants {


    public static final int SOCKET_APP_TYPE = 2;
    /**
     * Socket 协议版本
     */
    public static final int SOCKET_PROTOCOL_VERSION = 2;
    /**
     * 连接域名: the IM server's host, from the system property renyuxian.im.host, read at each
     * connect (see the README).
     */
    public static String socketDomain() {
        // Falls back to the loopback address when the property is unset.
        return System.getProperty("renyuxian.im.host", "127.0.0.1");
    }
    /**
     * 连接 ip
     */
    public static final String SOCKET_IP = "192.168.1.199";

    /**
     * 连接端口: from the system property renyuxian.im.port, read at each connect.
     */
    public static int socketPort() {
        // Integer.getInteger returns 8100 when the property is missing or does not parse as an
        // integer.
        return Integer.getInteger("renyuxian.im.port", 8100);
    }

    /**
     * socket包头
     */
    public static final int SOCKET_MESSAGE_HEADER_SIZE = 16;

    /**
     * Socket 标识
     */
    public static final String SOCKET_MESSAGE_MAGIC = "0x98765432";
    /**
     * Socket 创建连接类型
     */
    public static final int SOCKET_CONNECTION = 8193;
    /**
     * Socket 重新连接类型
     */
    public static final int SOCKET_RECONNECTION = 4097;

    public static final int SOCKET_DUPLICATE_CONNECTION = 4099;
    /**
     * Socket 认证类型
     */
    public static final int SOCKET_AUTHENTICATION = 4098;
    /**
     * Socket 鉴权超时时间
     */
    public static final int SOCKET_AUTHENTICATION_TIMEOUT = 10000;
    /**
     * Socket 心跳类型
     */
    public static final int SOCKET_HEARTBEAT = 4100;

    public static final int SOCKET_GET_INBOX_INFO_TIME = 60000;
    /**
     * Socket 心跳超时时间
     */
    public static final int SOCKET_MSG_TIMEOUT = 30000;   /*探测类型*/
    public static final int SOCKET_GET_INBOX_INFO = 4101;
    public static final int SOCKET_DELETE_MSG_TIMEOUT = 30000;    /*获取即时消息*/
    public static final int SOCKET_GET_INSTANT_MESSAGE = 4103;
    public static final int SOCKET_DELETE_INSTANT_MESSAGE = 4112;
    public static final int SOCKET_PUT_GROUP_PRIVATE_MESSAGE = 4113;
    public static final int SOCKET_SEND_GROUP_PRIVATE_MESSAGE_TIMEOUT = 30000;
    public static final int SOCKET_GET_COMMENT_TIMEOUT = 8000;
    public static final int SOCKET_PUT_COMMENT = 4104;
    /**
     * Socket 心跳间隔
     */
    public static final int SOCKET_HEARTBEAT_TIME = 20000;
    /**
     * Socket 拿取评论类型
     */
    public static final int SOCKET_GET_COMMENT = 4105;
    /**
     * Socket 发送即时消息类型
     */
    public static final int SOCKET_PUT_INSTANT_MESSAGE = 4102;

    /**
     * Atomic, so the count can be changed from several threads without extra locking.
     */
    public static AtomicInteger GET_INSTANT_MESSAGE_FAIL_COUNT = new AtomicInteger(
            0);

    /**
     * Each MSG_* stamp holds System.currentTimeMillis() from the last send of its request kind, or
     * 0 if that kind has not been sent since the class loaded. They are plain fields, neither
     * volatile nor atomic.
     */
    public static long MSG_AUTHENTICATION = 0;

    public static long MSG_HEARTBEAT = 0;

    /**
     * A plain int, unlike the atomic counter above, so concurrent updates need outside locking.
     */
    public static int HEARTBEAT_FAIL_COUNT = 0;

    public static long MSG_GET_INBOX_INFO = 0;

    public static long MSG_DELETE_INSTANT_MESSAGE = 0;

    public static long MSG_GROUP_PRIVATE_MESSAGE = 0;

    public static long MSG_PUT_INSTANT_MESSAGE = 0;

    public static long MSG_GET_INSTANT_MESSAGE = 0;

    public static long MSG_PUT_COMMENT = 0;

    public static long MSG_GET_COMMENT = 0;

    public static long CUSTOMER_GROUPID = 10000;

    public static int minLastId = 0;

    public static int maxLastId = 0;
}
