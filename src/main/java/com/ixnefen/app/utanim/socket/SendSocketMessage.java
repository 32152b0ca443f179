/*
 * Builds the byte packets the client sends: each public method fills one protobuf request,
 * serializes it and wraps it with a header through getRequestByte. The header holds a magic value,
 * a length, the message id, the caller's sequence number and the protocol version, in the same
 * layout ReceiveSocketMessage reads from replies. Only bytes are produced here; writing them to a
 * socket is left to the caller.
 */
package com.ixnefen.app.utanim.socket;

import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.utanim.model.InstantMessage;
import com.ixnefen.app.utanim.proto.SocketProtobuf;
import com.ixnefen.app.utanim.utils.ConnectionConstants;
import com.ixnefen.app.utanim.utils.DataTypeConvertion;

import java.util.concurrent.atomic.AtomicInteger;

public class SendSocketMessage {

    /**
     * Shared sequence counter starting at 100; the builders here never read it and take seqNum as
     * an argument instead, and as an AtomicInteger it can hand out numbers to several threads
     * without clashes.
     */
    public static AtomicInteger seqNum = new AtomicInteger(100);

    /**
     * 发送Sokcet信息-鉴权请求
     */
    public static byte[] authRequest(String token, int seqNum) {

        L.d("Socket鉴权请求");
        final SocketProtobuf.CLIENT_AUTHENTICATION_REQ_PKG pkg =
                SocketProtobuf.CLIENT_AUTHENTICATION_REQ_PKG.newBuilder()
                        .setToken(token)
                        .setAppType(ConnectionConstants.SOCKET_APP_TYPE).build();

        // Message id 1; its reply arrives as id 2 in ReceiveSocketMessage, the same
        // request-plus-one pairing every builder here follows.
        return getRequestByte(pkg.toByteArray(), 1, seqNum);
    }

    /**
     * 发送socket信息-心跳请求
     *
     * @return byte[]
     */

    public static byte[] heartbeatRequest(int seqNum) {

        SocketProtobuf.Heartbeat hb = SocketProtobuf.Heartbeat.newBuilder().build();

        // Nothing is set on the heartbeat, so its body serializes to zero bytes and the packet is
        // the header alone.
        return getRequestByte(hb.toByteArray(), 3, seqNum);
    }

    /**
     * 发送Socket信息-探测请求
     *
     * @param userid userid
     */

    public static byte[] getInboxInfoRequest(int userid, int seqNum) {

        SocketProtobuf.GetInboxInfo gi = SocketProtobuf.GetInboxInfo.newBuilder().setUserid(userid).build();

        return getRequestByte(gi.toByteArray(), 5, seqNum);
    }

    /**
     * 发送Socket信息-发送即时信息消息
     *
     * @param fromUserId          fromUserId
     * @param toUserId            toUserId
     * @param seqNum              seqNum
     * @param instantMessageModel instantMessageModel
     * @return byte[]
     */

    public static byte[] putInstantMessageRequest(InstantMessage instantMessageModel, int fromUserId, int toUserId, int seqNum) {

        // The model is converted first, which is where null text fields become empty strings.
        SocketProtobuf.InstantMessage_V2 instantMessageV2 = InstantMessageUtils.instantMessageToV2(instantMessageModel);

        SocketProtobuf.PutInstantMessage_V2 putInstantMessageV2 = SocketProtobuf.PutInstantMessage_V2.newBuilder()
                .setMessage(instantMessageV2).build();

        return getRequestByte(putInstantMessageV2.toByteArray(), 7, seqNum);

    }

    /**
     * 发送Socket信息-删除即时信息请求
     *
     * @return byte[]
     */

    public static byte[] deleteInstantMessageRequest(long id, long dbid, int fromUserId, int group_id, int seqNum) {

        SocketProtobuf.DeleteInstantMessage deleteInstantMessage = SocketProtobuf.DeleteInstantMessage.newBuilder()
                .setId(id)
                .setDbid(dbid)
                .setFrom(fromUserId)
                .setGroupId(group_id)
                .build();

        // Id 50 pairs with the delete reply id 51.
        return getRequestByte(deleteInstantMessage.toByteArray(), 50, seqNum);

    }

    /**
     * 发送Socket信息-私聊消息请求
     *
     * @return byte[]
     */

    public static byte[] putGroupPrivateMessageRequest(String toUsers, InstantMessage message, int seqNum) {

        SocketProtobuf.PutPrivateMessage putPrivateMessage = SocketProtobuf.PutPrivateMessage.newBuilder()
                .setToUsers(toUsers)
                .setMessage(InstantMessageUtils.instantMessageToV2(message))
                .build();

        // Id 48; the reply handled in ReceiveSocketMessage is 49.
        return getRequestByte(putPrivateMessage.toByteArray(), 48, seqNum);

    }

    /**
     * 发送Socket信息-拉取即时信息消息
     *
     * @return byte[]
     */

    public static byte[] getInstantMessageRequest(int userId, long lastId, int seqNum) {

        SocketProtobuf.GetInstantMessage_V2 gm = SocketProtobuf.GetInstantMessage_V2.newBuilder()
                .setUserid(userId)
                .setLastid(lastId)
                .build();

        // lastId is sent as given; id 22 pairs with reply 23.
        return getRequestByte(gm.toByteArray(), 22, seqNum);
    }

    /**
     * 发送Socket信息-发表评论
     *
     * @param subject 帖子id
     * @param userid  用户userid
     * @param content 内容
     * @param seqNum  流水序列号
     * @return byte[]
     */

    public static byte[] putCommentRequest(int subject, int userid, String content, int seqNum) {
        //实例化pkg
        SocketProtobuf.PutComment pc = SocketProtobuf.PutComment.newBuilder()
                .setSubject(subject)
                .setUserid(userid)
                .setContent(content)
                .build();

        // Id 26 pairs with the comment reply 27.
        return getRequestByte(pc.toByteArray(), 26, seqNum);
    }

    /**
     * 发送Socket信息-获取评论
     *
     * @param subject    帖子id
     * @param lastid     lastid
     * @param count      评论数
     * @param userid     用户userid
     * @param type       type
     * @param seqNum     流水序列号
     * @return byte[]
     */

    public static byte[] getCommentRequest(int subject, int lastid, int count, int userid, int type, int seqNum) {
        //实例化pkg
        SocketProtobuf.GetComment gc = SocketProtobuf.GetComment.newBuilder()
                .setSubject(subject)
                .setLastid(lastid)
                .setCount(count)
                .setUserid(userid)
                .setType(type)
                .build();
        // Id 28 pairs with reply 29.
        return getRequestByte(gc.toByteArray(), 28, seqNum);
    }

    /**
     * 生成Socket包
     *
     * @param pkgByte6
     * @param msgid
     * @return byte[]
     */
    private static byte[] getRequestByte(byte[] pkgByte6, int msgid, int seqNum) {

        // 消息总长度
        final int total = pkgByte6.length + 16;
        // magic
        byte[] magicByte1 = DataTypeConvertion.hexStringToBytes(ConnectionConstants.SOCKET_MESSAGE_MAGIC);
        // 消息总长度
        byte[] totalByte2 = DataTypeConvertion.intToBytes(total);
        // 消息类型
        byte[] msgIdByte3 = DataTypeConvertion.intToBytes(msgid);
        // The total computed above is body length + 16, meaning everything after the first
        // four-byte field, as the receiver expects; a 10-byte body gives total 26 inside a 30-byte
        // packet.
        byte[] seqnUmByte4 = DataTypeConvertion.intToBytes(seqNum);
        // 协议版本号
        byte[] versionByte5 = DataTypeConvertion.intToBytes(ConnectionConstants.SOCKET_PROTOCOL_VERSION);
        // 包头20个字节加消息体
        byte[] dataByte = new byte[magicByte1.length + totalByte2.length + msgIdByte3.length + seqnUmByte4.length +
                versionByte5.length + pkgByte6.length];
        // Fields are laid out back to back, each offset being the sum of the lengths before it:
        // magic, total length, message id, sequence number, version, then the body. With four-byte
        // fields that gives offsets 0, 4, 8, 12 and 16 and a body at 20, matching the header
        // ReceiveSocketMessage reads.
        System.arraycopy(magicByte1, 0, dataByte, 0, magicByte1.length);
        System.arraycopy(totalByte2, 0, dataByte, magicByte1.length,
                totalByte2.length);
        System.arraycopy(msgIdByte3, 0, dataByte, totalByte2.length + magicByte1.length, msgIdByte3.length);
        System.arraycopy(seqnUmByte4, 0, dataByte, totalByte2.length + magicByte1.length + msgIdByte3.length, seqnUmByte4.length);
        System.arraycopy(versionByte5, 0, dataByte, totalByte2.length + magicByte1.length + msgIdByte3.length + seqnUmByte4.length,
                versionByte5.length);
        System.arraycopy(pkgByte6, 0, dataByte, totalByte2.length + magicByte1.length + msgIdByte3.length + seqnUmByte4.length + versionByte5.length,
                pkgByte6.length);
        return dataByte;
    }
}
