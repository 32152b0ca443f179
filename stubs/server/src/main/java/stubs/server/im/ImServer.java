package stubs.server.im;

import com.ixnefen.app.utanim.proto.SocketProtobuf.InstantMessage_V2;

import stubs.server.Server;
import stubs.server.Store;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the app's IM server, which can't be had: the TCP server that
 * com.ixnefen.app.utanim.NativeClient talks to (frames and messages in the README).
 * It keeps every user's inbox in memory: a message gets the next id, goes into the receiver's
 * inbox (a class message into each other member's; one the API server posts for a sender whose
 * app keeps no copy into the sender's too), and online receivers are told the newest id at once
 * so their client fetches it. Users and class members come from the Store of the API
 * server started last (Server.store()), which also posts its own chat messages through here.
 */
public class ImServer implements Closeable, Store.ImOutbox {
    /** InstantMessage.ConversationType values of msg_category. */
    static final int PRIVATE = 1;
    static final int GROUP = 2;
    /** InstantMessage.MessageType.DELETE_GROUP_MESSAGE: tells receivers a message was deleted. */
    static final int DELETE_GROUP_MESSAGE = 38;

    private final ServerSocket mServerSocket;
    private long mLastId;
    /** Each user's inbox by message id, so a fetch answers in ascending id order. */
    private final Map<Integer, TreeMap<Long, InstantMessage_V2>> mInboxes = new HashMap<>();
    /** The users each stored message went to, for deletes. */
    private final Map<Long, List<Integer>> mReceivers = new HashMap<>();
    private final Map<Long, InstantMessage_V2> mMessages = new HashMap<>();
    private final Map<Integer, ImConnection> mOnline = new HashMap<>();

    private ImServer(ServerSocket serverSocket) {
        mServerSocket = serverSocket;
    }

    /**
     * Listens on this machine's loopback address; port 0 takes a free port (see getPort). Start
     * the API server first: this one becomes its store's IM outbox.
     */
    public static ImServer start(int port) throws IOException {
        ImServer server = new ImServer(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
        Store store = Server.store();
        if (store != null) {
            store.setImOutbox(server);
        }
        Thread accept = new Thread(server::acceptLoop, "im-accept");
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    public int getPort() {
        return mServerSocket.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        mServerSocket.close();
        List<ImConnection> online;
        synchronized (this) {
            online = new ArrayList<>(mOnline.values());
        }
        for (ImConnection connection : online) {
            connection.close();
        }
    }

    private void acceptLoop() {
        try {
            while (true) {
                Socket socket = mServerSocket.accept();
                Thread t = new Thread(new ImConnection(this, socket), "im-connection");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException closed) {
            // the server was closed
        }
    }

    /**
     * Who gets a message from a user: the receiver of a private message, the other members of a
     * class (all of them for a system message, from 0); null when the sender is not in the class.
     */
    static List<Integer> receivers(int from, int to, boolean group) {
        List<Integer> receivers = new ArrayList<>();
        if (!group) {
            receivers.add(to);
            return receivers;
        }
        Store store = Server.store();
        if (store != null) {
            for (String member : store.memberIdsOfGroup(String.valueOf(to))) {
                receivers.add(Integer.parseInt(member));
            }
        }
        // A system message (from 0) goes to every member.
        return from == 0 || receivers.remove(Integer.valueOf(from)) ? receivers : null;
    }

    /**
     * A message the API server writes into a chat itself (a share, a check-in, a greeting); a
     * private one from a member goes under its pair's session, as one sent over IM does. With
     * toSender the sender's own inbox gets it too, and the sender's client is told.
     */
    @Override
    public long post(int from, int to, boolean group, int type, String content, boolean toSender) {
        List<Integer> receivers = receivers(from, to, group);
        if (receivers == null || to == 0) {
            return 0;
        }
        if (toSender && from != 0) {
            receivers.add(from);
        }
        return deliver(InstantMessage_V2.newBuilder().setFrom(from).setTo(to).setMsgCategory(group ? GROUP : PRIVATE)
                .setSessionid(group || from == 0 ? 0 : Server.store().sessionIdOf(String.valueOf(from), String.valueOf(to)))
                .setType(type).setContent(content).build(), receivers).getId();
    }

    @Override
    public long postToMember(int from, int groupId, int member, int type, String content) {
        return deliver(InstantMessage_V2.newBuilder().setFrom(from).setTo(groupId).setMsgCategory(GROUP).setType(type)
                .setContent(content).build(), List.of(member)).getId();
    }

    @Override
    public synchronized long find(int from, int to, int type, String content) {
        long found = 0;
        for (InstantMessage_V2 m : mMessages.values()) {
            if (m.getFrom() == from && m.getTo() == to && m.getType() == type && m.getContent().equals(content)) {
                found = Math.max(found, m.getId());
            }
        }
        return found;
    }

    synchronized void online(int userId, ImConnection connection) {
        mOnline.put(userId, connection);
    }

    synchronized void offline(int userId, ImConnection connection) {
        mOnline.remove(userId, connection);
    }

    /**
     * The newest message id in the user's inbox, 0 when it is empty.
     */
    synchronized long newestId(int userId) {
        TreeMap<Long, InstantMessage_V2> inbox = mInboxes.get(userId);
        return inbox == null || inbox.isEmpty() ? 0 : inbox.lastKey();
    }

    /**
     * The user's messages with an id above lastId, oldest first.
     */
    synchronized List<InstantMessage_V2> newer(int userId, long lastId) {
        TreeMap<Long, InstantMessage_V2> inbox = mInboxes.get(userId);
        return inbox == null ? new ArrayList<>() : new ArrayList<>(inbox.tailMap(lastId, false).values());
    }

    /**
     * Gives the message the next id (also its dbid) and the time now, puts it into each
     * receiver's inbox, and tells the online receivers. Returns the stored message.
     */
    InstantMessage_V2 deliver(InstantMessage_V2 message, List<Integer> receivers) {
        InstantMessage_V2 stored;
        List<ImConnection> toTell = new ArrayList<>();
        synchronized (this) {
            long id = ++mLastId;
            stored = message.toBuilder().setId(id).setDbid(id)
                    .setCreateTime((int) (System.currentTimeMillis() / 1000)).build();
            mMessages.put(id, stored);
            mReceivers.put(id, new ArrayList<>(receivers));
            for (int receiver : receivers) {
                mInboxes.computeIfAbsent(receiver, k -> new TreeMap<>()).put(id, stored);
                ImConnection connection = mOnline.get(receiver);
                if (connection != null) {
                    toTell.add(connection);
                }
            }
        }
        for (ImConnection connection : toTell) {
            connection.tellNewest();
        }
        return stored;
    }

    /**
     * Takes a message out of every inbox and sends its receivers a DELETE_GROUP_MESSAGE notice,
     * so their clients drop their copy. Only its sender or one of its receivers may delete it;
     * false when the message is unknown or the user may not.
     */
    boolean delete(long id, int userId) {
        InstantMessage_V2 message;
        List<Integer> receivers;
        synchronized (this) {
            message = mMessages.get(id);
            receivers = mReceivers.get(id);
            if (message == null || (message.getFrom() != userId && !receivers.contains(userId))) {
                return false;
            }
            mMessages.remove(id);
            mReceivers.remove(id);
            for (TreeMap<Long, InstantMessage_V2> inbox : mInboxes.values()) {
                inbox.remove(id);
            }
        }
        List<Integer> toTell = new ArrayList<>(receivers);
        toTell.remove(Integer.valueOf(userId));
        if (message.getFrom() != userId && !toTell.contains(message.getFrom())) {
            toTell.add(message.getFrom());
        }
        long groupId = message.getMsgCategory() == GROUP ? message.getTo() : message.getSessionid();
        deliver(InstantMessage_V2.newBuilder().setFrom(userId).setTo(message.getTo())
                .setSessionid(message.getSessionid()).setMsgCategory(message.getMsgCategory())
                .setType(DELETE_GROUP_MESSAGE)
                .setContent("{\"chatId\":" + message.getDbid() + ",\"groupId\":" + groupId + "}")
                .build(), toTell);
        return true;
    }
}
