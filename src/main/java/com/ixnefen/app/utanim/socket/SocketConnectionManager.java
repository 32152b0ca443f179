/*
 * Keeps one process-wide socket connection in a static field and wraps each request kind in a
 * synchronized static method. Each method checks the connection, stamps the send time in
 * ConnectionConstants and writes a packet built by SendSocketMessage. createConnection must run
 * first: it builds or replaces the connection and then authenticates. Until then, and whenever the
 * connection is absent or down, the send methods throw TimeoutException, except the two comment
 * methods, which return quietly. Reading is separate: receiveSocketMessage hands incoming data to
 * a SocketMsgListener, and closeSocket drops the connection so the next createConnection builds a
 * fresh one.
 */
package com.ixnefen.app.utanim.socket;

import android.text.TextUtils;

import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.utanim.UtanIM;
import com.ixnefen.app.utanim.model.InstantMessage;
import com.ixnefen.app.utanim.utils.ConnectionConstants;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class SocketConnectionManager {
    /**
     * Shared by every method here; null until createConnection runs and null again after
     * closeSocket. It is replaced only inside synchronized methods, under the class lock.
     */
    private static SocketConnection connection;

    /**
     * 获取普通连接
     *
     * @throws java.util.concurrent.TimeoutException,IOException
     */
    public synchronized static void createConnection(int seqNum) throws TimeoutException, IOException {
        L.d("创建socket连接");
        // A live connection is reused as is and only a missing or disconnected one is replaced, so
        // calling this while connected just sends authentication again.
        if (connection == null) {
            connection = new SocketConnection(ConnectionConstants.socketDomain(), ConnectionConstants.socketPort());
        } else if (!connection.isConnected()) {
            // The stale connection is closed before a new one is built; an IOException from close
            // propagates out of this method and leaves the old object in the field.
            connection.close("连接前关闭socket");
            L.d("连接前关闭socket");
            connection = null;
            connection = new SocketConnection(ConnectionConstants.socketDomain(), ConnectionConstants.socketPort());
        }
        // Advances the shared counter in SendSocketMessage, but the authentication packet below
        // uses the seqNum argument, not that counter.
        SendSocketMessage.seqNum.getAndIncrement();
        L.d("创建socket连接");
        // Authentication runs on every call, whether the connection is new or reused; if the
        // connection is not connected, sendAuthention throws TimeoutException and the caller may
        // run createConnection again.
        sendAuthention(seqNum);
    }

    /**
     * 发送鉴权请求
     *
     * @param seqNum 消息序列号
     * @throws java.util.concurrent.TimeoutException
     */
    public static synchronized void sendAuthention(int seqNum)
            throws TimeoutException, IOException {
        L.d("发送鉴权请求");
        // Fails with TimeoutException before the token is read when there is no live connection.
        if (connection == null || !connection.isConnected()) {
            L.d("当鉴权失败，可以再次执行createConnection()");
            throw new TimeoutException("鉴权失败");
        }
        String sessionId = UtanIM.getInstance().getToken();
        // An empty token sends nothing and returns normally, so the caller gets no sign that
        // authentication was skipped.
        if (!TextUtils.isEmpty(sessionId)) {
            // The stamp is milliseconds since the epoch, taken just before the packet is written.
            ConnectionConstants.MSG_AUTHENTICATION = System.currentTimeMillis();
            if (isConnected()) {
                connection.send(SendSocketMessage.authRequest(sessionId, seqNum));
            }
        }
    }

    /**
     * 发送心跳包
     *
     * @throws java.util.concurrent.TimeoutException,IOException
     */
    public synchronized static void sendHeartbeat(int seqNum) throws TimeoutException, IOException {
        L.d("发送心跳");
        // A heartbeat needs no token or user id, so with a live connection it is always written.
        if (connection == null || !connection.isConnected()) {
            throw new TimeoutException("发送心跳失败");
        }
        // The stamp is set before the second check, so it records the attempt even if that check
        // then throws.
        ConnectionConstants.MSG_HEARTBEAT = System.currentTimeMillis();
        if (!isConnected()) {
            throw new TimeoutException("发送心跳失败");
        }
        connection.send(SendSocketMessage.heartbeatRequest(seqNum));
    }

    /**
     * 发送获取所有即时消息探测
     *
     * @throws java.util.concurrent.TimeoutException,IOException
     */
    public synchronized static void sendGetInboxInfo(int seqNum)
            throws TimeoutException, IOException {
        if (connection == null || !connection.isConnected()) {
            throw new TimeoutException("发送探测失败");
        }
        // The probe carries the user id, not the token; Integer.valueOf throws
        // NumberFormatException if it is not a decimal integer, and by then the timestamp is
        // already set.
        String sessionId = UtanIM.getInstance()
                .getUserId();
        if (!TextUtils.isEmpty(sessionId)) {
            ConnectionConstants.MSG_GET_INBOX_INFO = System.currentTimeMillis();
            if (!isConnected()) {
                throw new TimeoutException("发送探测失败");
            }
            connection.send(SendSocketMessage.getInboxInfoRequest(
                    Integer.valueOf(sessionId), seqNum));
        }
    }

    /**
     * 发送即时消息
     *
     * @param instantMessageModel 待发送的消息
     * @param toUserId            消息的目标用户id
     * @param seqNum              消息序列号
     * @throws java.util.concurrent.TimeoutException,IOException
     */
    public synchronized static void sendPutInstantMessage(
            InstantMessage instantMessageModel, int toUserId, int seqNum)
            throws TimeoutException, IOException {
        if (connection == null || !connection.isConnected()) {
            throw new TimeoutException("发送即时消息失败");
        }
        String sessionId = UtanIM.getInstance()
                .getUserId();
        // A null message or an empty user id skips the send without an exception.
        if (instantMessageModel != null && !TextUtils.isEmpty(sessionId)) {
            ConnectionConstants.MSG_PUT_INSTANT_MESSAGE = System.currentTimeMillis();
            if (!isConnected()) {
                throw new TimeoutException("发送即时消息失败");
            }
            connection.send(SendSocketMessage.putInstantMessageRequest(
                    instantMessageModel, Integer.valueOf(sessionId),
                    toUserId, seqNum));
        }
    }

    /**
     * 删除即时消息
     *
     * @param id       消息id
     * @param dbid     消息在服务器存储id
     * @param group_id 聊天对象id
     * @param seqNum   消息序列号
     * @throws java.util.concurrent.TimeoutException,IOException
     */
    public synchronized static void deleteInstantMessage(long id,
                                                         long dbid, int group_id, int seqNum)
            throws TimeoutException, IOException {
        if (connection == null || !connection.isConnected()) {
            throw new TimeoutException("删除即时消息失败");
        }
        String sessionId = UtanIM.getInstance()
                .getUserId();
        // All three ids must be non-zero; if any is zero, nothing is sent and no error is raised.
        if (group_id != 0 && 0 != dbid && 0 != id
                && !TextUtils.isEmpty(sessionId)) {
            ConnectionConstants.MSG_DELETE_INSTANT_MESSAGE = System.currentTimeMillis();
            if (!isConnected()) {
                throw new TimeoutException("删除即时消息失败");
            }
            connection.send(SendSocketMessage.deleteInstantMessageRequest(
                    id, dbid, Integer.valueOf(sessionId),
                    group_id, seqNum));
        }
    }

    /**
     * 发送群私聊消息
     *
     * @param toUsers 目标用户
     * @param message 待发送的消息
     * @param seqNum  消息序列号
     * @throws java.util.concurrent.TimeoutException,IOException
     */
    public synchronized static void putGroupPrivateMessage(
            String toUsers,
            InstantMessage message, int seqNum) throws TimeoutException, IOException {
        if (connection == null || !connection.isConnected()) {
            throw new TimeoutException("发送群私聊消息失败");
        }
        // Only the target list is checked here; the message goes to the builder as given, and no
        // user id is read.
        if (!TextUtils.isEmpty(toUsers)) {
            ConnectionConstants.MSG_GROUP_PRIVATE_MESSAGE = System.currentTimeMillis();
            if (!isConnected()) {
                throw new TimeoutException("发送群私聊消息失败");
            }
            connection.send(SendSocketMessage.putGroupPrivateMessageRequest(
                    toUsers, message, seqNum));
        }
    }

    /**
     * 获取追加式即时信息
     *
     * @param lastId 最后一条消息id
     * @param seqNum 消息序列号
     * @throws java.util.concurrent.TimeoutException,IOException
     */
    public synchronized static void pullInstantMessage(
            long lastId, int seqNum) throws TimeoutException, IOException {
        if (connection == null || !connection.isConnected()) {
            throw new TimeoutException("拉取即时消息消息失败");
        }
        String sessionId = UtanIM.getInstance()
                .getUserId();
        // lastId goes into the request unchanged; only the user id is checked before sending.
        if (!TextUtils.isEmpty(sessionId)) {
            ConnectionConstants.MSG_GET_INSTANT_MESSAGE = System.currentTimeMillis();
            if (!isConnected()) {
                throw new TimeoutException("拉取即时消息消息失败");
            }
            connection.send(SendSocketMessage.getInstantMessageRequest(
                    Integer.valueOf(sessionId), lastId, seqNum));
        }
    }

    /**
     * 发送评论消息
     *
     * @param subject 评论对象id
     * @param content 评论信息
     * @throws java.util.concurrent.TimeoutException,IOException
     */
    public synchronized static void sendPutComment(String subject,
                                                   String content, int seqNum) throws TimeoutException, IOException {
        // Both comment methods return quietly instead of throwing when the connection is down, so
        // callers cannot tell a skipped send from a sent one.
        if (connection == null || !connection.isConnected()) {
            return;
        }
        // The user id comes from the USER_ID preference rather than from getUserId() as in the
        // other requests.
        String sessionId = UtanIM.getInstance().getPreferences()
                .getString("USER_ID");
        if (!TextUtils.isEmpty(sessionId)) {

            ConnectionConstants.MSG_PUT_COMMENT = System.currentTimeMillis();
            if (!isConnected()) {
                return;
            }
            // Integer.parseInt(subject) throws NumberFormatException for a null or non-numeric
            // subject, after the timestamp has been set.
            connection.send(SendSocketMessage.putCommentRequest(
                    Integer.parseInt(subject), Integer.valueOf(sessionId),
                    content, seqNum));
        }
    }

    /**
     * 获取评论消息
     *
     * @param subject 评论对象id
     * @param lastid  上次获取到的最后一条评论id
     * @param count   获取条数
     * @throws java.util.concurrent.TimeoutException,IOException
     */
    public synchronized static void sendGetCommentMessage(String subject,
                                                          int lastid, int count, int type, int seqNum)
            throws TimeoutException, IOException {
        if (connection == null || !connection.isConnected()) {
            return;
        }
        String sessionId = UtanIM.getInstance().getPreferences()
                .getString("USER_ID");
        if (!TextUtils.isEmpty(sessionId)) {
            ConnectionConstants.MSG_GET_COMMENT = System.currentTimeMillis();
            if (!isConnected()) {
                return;
            }
            // count and type go into the request as given; subject and the user id must both parse
            // as integers.
            connection.send(SendSocketMessage.getCommentRequest(
                    Integer.parseInt(subject), lastid, count, Integer.valueOf(sessionId), type, seqNum));
        }
    }

    /**
     * 接收Socket消息
     *
     * @param listener 接收交互消息后的事件
     * @throws Exception
     */
    public static void receiveSocketMessage(SocketMsgListener listener) throws Exception {
        // Not synchronized, so it takes no class lock and reads the shared field without it.
        if (connection == null || !connection.isConnected()) {
            throw new TimeoutException("获取socket消息失败");
        }
        connection.receiveSocketMessage(listener);
    }

    /**
     * 判断Socket连接是否连接成功
     *
     * @return true Socket连接成功; false 失败
     */
    public static boolean isConnected() {
        boolean isConnect;
        // Reads the shared field without locking; each send method repeats this check while
        // holding the class lock.
        if (connection == null || !connection.isConnected()) {
            isConnect = false;
        } else {
            isConnect = true;
        }
        return isConnect;
    }

    /**
     * 关闭长连接
     *
     * @param reason 关闭原因
     */
    public static synchronized void closeSocket(String reason) {
        L.d("关闭长链接:" + reason);
        // Only a connected socket is closed, but the field is cleared in every case, including
        // when close throws, so the next createConnection builds a new connection.
        if (connection != null) {
            try {
                if (connection.isConnected()) {
                    connection.close(reason);
                }
                connection = null;
            } catch (IOException e) {
                connection = null;
                e.printStackTrace();
            }
        }
    }
}
