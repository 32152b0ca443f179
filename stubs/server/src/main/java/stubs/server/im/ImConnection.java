/*
 * Serves one client socket on its own thread: run reads big-endian frames (magic, a length that
 * counts itself and everything after it, type, seq, version, then a protobuf body) and hands type,
 * seq and body to handle, which answers known types through send with the request's seq.
 * Authentication looks the token up in Server.store() and registers the connection with
 * ImServer.online; until it succeeds, any request other than authentication or heartbeat ends the
 * loop and closes the socket. Puts, fetches and deletes go to ImServer, whose deliver calls
 * tellNewest from other threads, so send is synchronized to keep frames whole. On exit the
 * connection is unregistered and closed.
 */
package stubs.server.im;

import com.google.protobuf.MessageLite;
import com.ixnefen.app.utanim.proto.SocketProtobuf.CLIENT_AUTHENTICATION_ACK_PKG;
import com.ixnefen.app.utanim.proto.SocketProtobuf.CLIENT_AUTHENTICATION_REQ_PKG;
import com.ixnefen.app.utanim.proto.SocketProtobuf.DeleteInstantMessage;
import com.ixnefen.app.utanim.proto.SocketProtobuf.DeleteInstantMessageAck;
import com.ixnefen.app.utanim.proto.SocketProtobuf.GetInboxInfoAck_V2;
import com.ixnefen.app.utanim.proto.SocketProtobuf.GetInstantMessageAck_V2;
import com.ixnefen.app.utanim.proto.SocketProtobuf.GetInstantMessage_V2;
import com.ixnefen.app.utanim.proto.SocketProtobuf.HeartbeatAck;
import com.ixnefen.app.utanim.proto.SocketProtobuf.InstantMessage_V2;
import com.ixnefen.app.utanim.proto.SocketProtobuf.PutInstantMessageAck_V2;
import com.ixnefen.app.utanim.proto.SocketProtobuf.PutInstantMessage_V2;
import com.ixnefen.app.utanim.proto.SocketProtobuf.PutPrivateMessage;
import com.ixnefen.app.utanim.proto.SocketProtobuf.PutPrivateMessageAck;

import stubs.server.Server;
import stubs.server.Store;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

/**
 * One client socket of the stand-in IM server: reads the client's frames (magic, length = body +
 * 16, type, seq, version, protobuf body; big-endian) and answers each with the same seq. A
 * request before a successful authentication closes the socket.
 */
class ImConnection implements Runnable {
    private static final int MAGIC = 0x98765432;
    private static final int VERSION = 2;

    private final ImServer mServer;
    private final Socket mSocket;
    private final DataOutputStream mOut;
    /** The authenticated user, 0 before. */
    private int mUserId;

    ImConnection(ImServer server, Socket socket) throws IOException {
        mServer = server;
        mSocket = socket;
        mOut = new DataOutputStream(socket.getOutputStream());
    }

    @Override
    public void run() {
        try {
            DataInputStream in = new DataInputStream(mSocket.getInputStream());
            while (true) {
                in.readInt();
                byte[] rest = new byte[in.readInt() - 4];
                in.readFully(rest);
                DataInputStream frame = new DataInputStream(new java.io.ByteArrayInputStream(rest));
                int type = frame.readInt();
                int seq = frame.readInt();
                frame.readInt();
                if (!handle(type, seq, Arrays.copyOfRange(rest, 12, rest.length))) {
                    break;
                }
            }
        } catch (IOException closed) {
            // the client went away
        } finally {
            mServer.offline(mUserId, this);
            close();
        }
    }

    /**
     * Answers one request; false to close the connection.
     */
    private boolean handle(int type, int seq, byte[] body) throws IOException {
        if (type == 1) {
            Store store = Server.store();
            String token = CLIENT_AUTHENTICATION_REQ_PKG.parseFrom(body).getToken();
            String userId = store == null ? null : store.userIdForToken(token);
            if (userId == null) {
                send(2, seq, CLIENT_AUTHENTICATION_ACK_PKG.newBuilder().setErrorCode(1).setErrorReason("token无效").build());
                return true;
            }
            mUserId = Integer.parseInt(userId);
            mServer.online(mUserId, this);
            send(2, seq, CLIENT_AUTHENTICATION_ACK_PKG.newBuilder().setErrorCode(0).build());
        } else if (type == 3) {
            send(4, seq, HeartbeatAck.getDefaultInstance());
        } else if (mUserId == 0) {
            return false;
        } else if (type == 5) {
            send(6, seq, GetInboxInfoAck_V2.newBuilder().setId(mServer.newestId(mUserId)).build());
        } else if (type == 22) {
            long lastId = GetInstantMessage_V2.parseFrom(body).getLastid();
            send(23, seq, GetInstantMessageAck_V2.newBuilder().addAllMessage(mServer.newer(mUserId, lastId)).build());
        } else if (type == 7) {
            putMessage(seq, PutInstantMessage_V2.parseFrom(body).getMessage());
        } else if (type == 48) {
            putPrivateMessages(seq, PutPrivateMessage.parseFrom(body));
        } else if (type == 50) {
            boolean deleted = mServer.delete(DeleteInstantMessage.parseFrom(body).getId(), mUserId);
            send(51, seq, deleted ? DeleteInstantMessageAck.getDefaultInstance()
                    : DeleteInstantMessageAck.newBuilder().setErrorCode(1).setErrorString("消息不存在").build());
        }
        return true;
    }

    private void putMessage(int seq, InstantMessage_V2 message) throws IOException {
        List<Integer> receivers = ImServer.receivers(mUserId, message.getTo(), message.getMsgCategory() == ImServer.GROUP);
        if (receivers == null) {
            send(8, seq, PutInstantMessageAck_V2.newBuilder().setErrorCode(2).setErrorString("不是班级成员").build());
            return;
        } else if (message.getTo() == 0) {
            send(8, seq, PutInstantMessageAck_V2.newBuilder().setErrorCode(1).setErrorString("没有接收者").build());
            return;
        }
        // a private message goes under its pair's session (Store.sessionIdOf), where the receiver files
        // it, whether or not the client set it
        long session = message.getMsgCategory() == ImServer.GROUP ? message.getSessionid()
                : Server.store().sessionIdOf(String.valueOf(mUserId), String.valueOf(message.getTo()));
        InstantMessage_V2 stored = mServer.deliver(message.toBuilder().setFrom(mUserId).setSessionid(session).build(),
                receivers);
        send(8, seq, PutInstantMessageAck_V2.newBuilder().setId(stored.getId()).setDbid(stored.getDbid())
                .setCreateTime(stored.getCreateTime()).setFrom(mUserId).build());
    }

    /**
     * to_users is a list of user ids separated by commas (a JSON array is read the same way);
     * each gets its own private copy. The ack carries the first copy's id.
     */
    private void putPrivateMessages(int seq, PutPrivateMessage request) throws IOException {
        InstantMessage_V2 first = null;
        for (String user : request.getToUsers().replaceAll("[\\[\\]\" ]", "").split(",")) {
            if (!user.isEmpty()) {
                int to = Integer.parseInt(user);
                InstantMessage_V2 stored = mServer.deliver(request.getMessage().toBuilder().setFrom(mUserId)
                        .setTo(to).setMsgCategory(ImServer.PRIVATE)
                        .setSessionid(Server.store().sessionIdOf(String.valueOf(mUserId), user)).build(), List.of(to));
                first = first == null ? stored : first;
            }
        }
        send(49, seq, first == null
                ? PutPrivateMessageAck.newBuilder().setErrorCode(1).setErrorString("没有接收者").build()
                : PutPrivateMessageAck.newBuilder().setId(first.getId()).setDbid(first.getDbid())
                        .setCreateTime(first.getCreateTime()).build());
    }

    /**
     * Unasked inbox answer with the newest id, so the client fetches a new message at once.
     */
    void tellNewest() {
        try {
            send(6, 0, GetInboxInfoAck_V2.newBuilder().setId(mServer.newestId(mUserId)).build());
        } catch (IOException gone) {
            close();
        }
    }

    private synchronized void send(int type, int seq, MessageLite body) throws IOException {
        byte[] bytes = body.toByteArray();
        // the whole frame leaves in one write, as a client may read it at once
        mOut.write(ByteBuffer.allocate(bytes.length + 20).putInt(MAGIC).putInt(bytes.length + 16).putInt(type)
                .putInt(seq).putInt(VERSION).put(bytes).array());
        mOut.flush();
    }

    void close() {
        try {
            mSocket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
