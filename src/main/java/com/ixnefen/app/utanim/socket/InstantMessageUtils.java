/*
 * Converts chat messages in both directions between the app's InstantMessage model and the
 * InstantMessage_V2 protobuf carried on the socket. Decoding adds two values the wire message does
 * not carry: the direction, found by comparing the sender with the logged-in user, and a fixed
 * sent status. Encoding replaces nulls with empty strings or zero before building, since
 * protobuf-java builders reject null values.
 */
package com.ixnefen.app.utanim.socket;

import com.ixnefen.app.utanim.UtanIM;
import com.ixnefen.app.utanim.model.InstantMessage;
import com.ixnefen.app.utanim.proto.SocketProtobuf;

/**
 * <p>
 * Protocol Buffer转换工具类
 * </p>
 */

public class InstantMessageUtils {
    /**
     * 将v2版本的消息对象转换为InstantMessage
     *
     * @param instantMessageModel v2格式的消息对象
     * @return 转换后的消息
     */
    public static InstantMessage v2ToInstantMessage(SocketProtobuf.InstantMessage_V2 instantMessageModel) {
        InstantMessage message = new InstantMessage();
        message.setAppMsgId(instantMessageModel.getAppMsgId());
        // Direction comes from the sender: a message whose from equals the current user id is one
        // this user sent, and anything else is received. The user id string is parsed as an int
        // here, so a missing or non-numeric id throws instead of returning a message.
        if (instantMessageModel.getFrom() == Integer.parseInt(UtanIM.getInstance().getUserId())) {
            message.setMessageDirection(InstantMessage.MessageDirection.SEND.getValue());
        } else {
            message.setMessageDirection(InstantMessage.MessageDirection.RECEIVE.getValue());
        }
        message.setType(instantMessageModel.getType());
        message.setId(instantMessageModel.getId());
        message.setFrom(instantMessageModel.getFrom());
        message.setContent(instantMessageModel.getContent());
        // Only type 2 keeps its audio duration; for every other type it is forced to 0, so a
        // duration on any other type never reaches the model.
        if (instantMessageModel.getType() == 2) {
            message.setAudioDuration(instantMessageModel.getAudioDuration());
        } else {
            message.setAudioDuration(0);
        }
        message.setCreateTime(instantMessageModel.getCreateTime());
        // Every decoded message is marked SENT, whichever direction it has.
        message.setSentStatus(InstantMessage.SentStatus.SENT.getValue());
        message.setTo(instantMessageModel.getTo());
        message.setAtUsers(instantMessageModel.getAtUsers());
        message.setAvatar(instantMessageModel.getAvatar());
        message.setDbid(instantMessageModel.getDbid());
        message.setMsgCategory(instantMessageModel.getMsgCategory());
        message.setOriginContent(instantMessageModel.getOriginContent());
        message.setSessionid(instantMessageModel.getSessionid());
        message.setRealname(instantMessageModel.getRealname());
        message.setOriginId(instantMessageModel.getOriginId());
        message.setOriginUserid(instantMessageModel.getOriginUserid());
        message.setOriginRealname(instantMessageModel.getOriginRealname());
        message.setOriginType(instantMessageModel.getOriginType());
        message.setPicofthumbnail(instantMessageModel.getPicofthumbnail());
        message.setStatus(instantMessageModel.getStatus());
        return message;
    }


    /**
     * 将InstantMessage消息转换为v2版本的消息对象
     *
     * @param instantMessageModel 待转换的消息内容
     * @return instance InstantMessage_V2
     */
    public static SocketProtobuf.InstantMessage_V2 instantMessageToV2(InstantMessage instantMessageModel) {
        // The null checks cover the String fields and the boxed status; protobuf-java setters
        // throw NullPointerException on null, so each of these falls back to an empty string or 0,
        // while the other fields are passed through unchecked.
        SocketProtobuf.InstantMessage_V2 instantMessageV2 = SocketProtobuf.InstantMessage_V2.newBuilder()
                .setAppMsgId(instantMessageModel.getAppMsgId())
                .setFrom(instantMessageModel.getFrom())
                .setAtUsers(instantMessageModel.getAtUsers() == null ? "" : instantMessageModel.getAtUsers())
                .setAudioDuration(instantMessageModel.getAudioDuration())
                .setAvatar(instantMessageModel.getAvatar() == null ? "" : instantMessageModel.getAvatar())
                .setContent(instantMessageModel.getContent() == null ? "" : instantMessageModel.getContent())
                .setCreateTime(instantMessageModel.getCreateTime())
                .setDbid(instantMessageModel.getDbid())
                .setId(instantMessageModel.getId())
                .setMsgCategory(instantMessageModel.getMsgCategory())
                .setRealname(instantMessageModel.getRealname() == null ? "" : instantMessageModel.getRealname())
                .setSessionid(instantMessageModel.getSessionid())
                .setStatus(instantMessageModel.getStatus() == null ? 0 : instantMessageModel.getStatus())
                .setType(instantMessageModel.getType())
                .setTo(instantMessageModel.getTo())
                .setOriginId(instantMessageModel.getOriginId())
                .setOriginContent(instantMessageModel.getOriginContent() == null ? "" : instantMessageModel.getOriginContent())
                .setOriginRealname(instantMessageModel.getOriginRealname() == null ? "" : instantMessageModel.getOriginRealname())
                .setOriginType(instantMessageModel.getOriginType())
                .setOriginUserid(instantMessageModel.getOriginUserid())
                .build();
        return instantMessageV2;
    }
}
