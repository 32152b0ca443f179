/*
 * Acts as a second member over a raw IM socket plus HTTP calls to the API server. The constructor
 * logs in over HTTP for a token and user id, opens the socket and authenticates with that token
 * before any other request. Every socket request goes through the private call, which writes one
 * frame and reads frames until one of the expected answer type arrives. inbox, sendText and
 * sendLink build protobuf requests on top of it, and the public call(String, …) makes
 * token-bearing API requests. The socket belongs to this object and is released by close.
 */
package com.sylalin.app.ui.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnefen.app.utanim.proto.SocketProtobuf.CLIENT_AUTHENTICATION_REQ_PKG;
import com.ixnefen.app.utanim.proto.SocketProtobuf.GetInstantMessageAck_V2;
import com.ixnefen.app.utanim.proto.SocketProtobuf.GetInstantMessage_V2;
import com.ixnefen.app.utanim.proto.SocketProtobuf.InstantMessage_V2;
import com.ixnefen.app.utanim.proto.SocketProtobuf.PutInstantMessage_V2;
import com.google.protobuf.MessageLite;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * The other member of a chat, on their own device: a plain IM socket client (the frames the
 * README describes) logged in through the API server, to see what reached them and to write to
 * the user under test.
 */
final class OtherMember implements AutoCloseable {
    final String mToken;
    final int mUserId;
    private final Socket mSocket;
    private final DataOutputStream mOut;
    private final DataInputStream mIn;
    /**
     * Sequence number written in each frame, one higher per request.
     */
    private int mSeq = 1;

    private final String mServer;

    OtherMember(String server, int imPort, String account, String passwd) throws IOException {
        mServer = server;
        URL url = new URL(server + "/api/?method=user.login&account=" + account + "&passwd=" + passwd);
        try (InputStream in = url.openStream()) {
            JsonObject data = new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data");
            mToken = data.get("YR_TOKEN").getAsString();
            // The token and user id both come from the login answer's data object; a missing field
            // throws there.
            mUserId = data.getAsJsonObject("user").get("userid").getAsInt();
        }
        mSocket = new Socket("127.0.0.1", imPort);
        // A read that waits more than 10 s throws a SocketTimeoutException, an IOException, so no
        // request blocks for ever.
        mSocket.setSoTimeout(10000);
        mOut = new DataOutputStream(mSocket.getOutputStream());
        mIn = new DataInputStream(mSocket.getInputStream());
        // Authentication comes first, because every later frame is sent on this same connection.
        call(1, CLIENT_AUTHENTICATION_REQ_PKG.newBuilder().setToken(mToken).setAppType(2).build(), 2);
    }

    /** What is in this member's inbox, oldest first. */
    List<InstantMessage_V2> inbox() throws IOException {
        byte[] body = call(22, GetInstantMessage_V2.newBuilder().setUserid(mUserId).setLastid(0).build(), 23);
        return GetInstantMessageAck_V2.parseFrom(body).getMessageList();
    }

    /** Sends a text to a class (group) or to a user. */
    void sendText(int to, boolean group, String text) throws IOException {
        send(to, group, 0, text);
    }

    /** Sends a link (message type 3) to a class (group) or to a user. */
    void sendLink(int to, boolean group, String url) throws IOException {
        send(to, group, 3, url);
    }

    private void send(int to, boolean group, int type, String content) throws IOException {
        call(7, PutInstantMessage_V2.newBuilder().setMessage(InstantMessage_V2.newBuilder().setTo(to)
                .setMsgCategory(group ? 2 : 1).setType(type).setContent(content)
                .setAppMsgId("test" + System.nanoTime())).build(), 8);
    }

    /** Calls the API server as this member (what their app would request); the answer's data. */
    JsonElement call(String method, String... params) throws IOException {
        StringBuilder url = new StringBuilder(mServer + "/api/?method=" + method + "&YR_TOKEN=" + mToken);
        // params come in name/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        // Only the values are URL-encoded.
        for (int i = 0; i < params.length; i += 2) {
            url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        try (InputStream in = new URL(url.toString()).openStream()) {
            JsonObject answer = new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            // A non-zero status is raised as an IOException carrying the whole answer.
            if (answer.get("status").getAsInt() != 0) {
                throw new IOException(method + ": " + answer);
            }
            return answer.get("data");
        }
    }

    /** Writes one request and reads frames until the answer of the given type. */
    private byte[] call(int type, MessageLite body, int answer) throws IOException {
        byte[] bytes = body.toByteArray();
        mOut.writeInt(0x98765432);
        // The length counts itself, type, sequence and the trailing int (16 bytes) plus the body;
        // a 10-byte body gives 26.
        mOut.writeInt(bytes.length + 16);
        mOut.writeInt(type);
        mOut.writeInt(mSeq++);
        mOut.writeInt(2);
        mOut.write(bytes);
        mOut.flush();
        while (true) {
            mIn.readInt();
            // The length was already read, so 4 is taken off; for 26 that leaves 22 bytes: type,
            // sequence, one more int, then the 10-byte body.
            byte[] rest = new byte[mIn.readInt() - 4];
            mIn.readFully(rest);
            int got = ((rest[0] & 0xff) << 24) | ((rest[1] & 0xff) << 16) | ((rest[2] & 0xff) << 8) | (rest[3] & 0xff);
            // Frames of any other type are read in full and dropped, which keeps the stream
            // aligned on frame starts.
            if (got == answer) {
                // The body starts after the three 4-byte ints that follow the length.
                return Arrays.copyOfRange(rest, 12, rest.length);
            }
        }
    }

    @Override
    public void close() throws IOException {
        mSocket.close();
    }
}
