/*
 * Reassembles framed server packets from raw reads and dispatches each complete one.
 * receiveSocketMessage joins any leftover bytes held in mHalfBytes with the new data, keeps
 * incomplete input for later, and splits off one frame at a time. parserSocketMsg reads the header
 * fields and parses the body into the protobuf type chosen by message id, then passes it with its
 * sequence number to the listener.
 */
package com.ixnefen.app.utanim.socket;

import android.annotation.TargetApi;

import com.google.protobuf.GeneratedMessageLite;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.utanim.proto.SocketProtobuf;
import com.ixnefen.app.utanim.utils.DataTypeConvertion;

import java.util.Arrays;

public class ReceiveSocketMessage {

	/**
	 * Bytes from earlier calls that did not yet form a whole frame; it is static, so every caller
	 * shares it.
	 */
	private static byte[] mHalfBytes = null;

	@TargetApi(9)
	public static void receiveSocketMessage(byte[] data, SocketMsgListener listener) throws Exception {
		L.d("接收server的信息");
		try {
			final int headerLength = 20;
			if (mHalfBytes != null && mHalfBytes.length > 0) {
				byte[] tempByte = new byte[mHalfBytes.length + data.length];
				System.arraycopy(mHalfBytes, 0, tempByte, 0, mHalfBytes.length);
				System.arraycopy(data, 0, tempByte, mHalfBytes.length, data.length);
				data = Arrays.copyOfRange(tempByte, 0, tempByte.length);
				mHalfBytes = null;
			}

			// Fewer bytes than one 20-byte header: nothing can be parsed yet, so all of it waits
			// for the next call.
			if (data.length < headerLength) {
				mHalfBytes = new byte[data.length];
				System.arraycopy(data, 0, mHalfBytes, 0, data.length);
			} else {
				// 消息总长度
				byte[] lengthByte = new byte[4];
				System.arraycopy(data, 4, lengthByte, 0, 4);
				int length = DataTypeConvertion.bytesToInt(lengthByte);
				// The length field counts the bytes after the first four, so a frame spans length
				// + 4 bytes. Example: 50 bytes with length 26 give a 30-byte frame parsed now, and
				// the remaining 20 bytes go back through this method as another frame or a kept
				// fragment.
				if (length > data.length - 4) {
					mHalfBytes = new byte[data.length];
					System.arraycopy(data, 0, mHalfBytes, 0, data.length);
				} else if (length < data.length - 4) {
					L.d("length-->" + Integer.valueOf((data.length - 4 - length)) + "--" + length + "--" + data.length);
					byte[] restBytes = new byte[data.length - 4 - length];
					byte[] parserBytes = new byte[length + 4];
					System.arraycopy(data, 0, parserBytes, 0, length + 4);
					System.arraycopy(data, length + 4, restBytes, 0, data.length - length - 4);
					parserSocketMsg(parserBytes, listener);
					receiveSocketMessage(restBytes, listener);
				} else {
					parserSocketMsg(data, listener);
				}
			}
		} catch (Exception localException) {
			// On any failure the leftover is dropped so later reads start from fresh data, and the
			// exception still reaches the caller.
			mHalfBytes = null;
			throw localException;
		}
	}

	private static void parserSocketMsg(byte[] data, SocketMsgListener listener) throws Exception {
		L.d("解析socket消息流");
		final int headerLength = 20;
		// 获取msgId
		byte[] msgIdByte = new byte[4];
		// Header layout read here: message id at offset 8 and sequence number at 12; bytes 16 to
		// 19 are skipped and the body starts at 20.
		System.arraycopy(data, 8, msgIdByte, 0, 4);
		// 获取序列号
		byte[] seqNumByte = new byte[4];
		System.arraycopy(data, 12, seqNumByte, 0, 4);
		// 除去包头get Protobuf对象
		byte[] bodyBytes = new byte[data.length - headerLength];
		System.arraycopy(data, headerLength, bodyBytes, 0, bodyBytes.length);
		int msgId = DataTypeConvertion.bytesToInt(msgIdByte);
		L.d("msgicId-->" + msgId);
		int seqNum = DataTypeConvertion.bytesToInt(seqNumByte);
		L.d("seqNum-->" + seqNum);
		GeneratedMessageLite msg;
		// Each reply id is one above the id of its request in SendSocketMessage (authentication 1
		// to 2, heartbeat 3 to 4, and so on); ids not listed are only logged and dropped.
		switch (msgId) {
		// 鉴权请求回复
		case 2:
			L.d("鉴权请求回复");
			msg = SocketProtobuf.CLIENT_AUTHENTICATION_ACK_PKG.parseFrom(bodyBytes);
			listener.onResult(msg, seqNum);
			break;
		// 心跳请求回复
		case 4:
			L.d("心跳请求回复");
			msg = SocketProtobuf.HeartbeatAck.parseFrom(bodyBytes);
			listener.onResult(msg, seqNum);
			break;
		// 探测请求回复
		case 6:
			L.d("探测请求回复");
			msg = SocketProtobuf.GetInboxInfoAck_V2.parseFrom(bodyBytes);
			listener.onResult(msg, seqNum);
			break;
		// 发送即时消息请求回复
		case 8:
			L.d("发送即时消息请求回复");
			msg = SocketProtobuf.PutInstantMessageAck_V2.parseFrom(bodyBytes);
			listener.onResult(msg, seqNum);
			break;
		// 重复连接通知
		case 17:
			L.d("重复连接通知");
			msg = SocketProtobuf.DuplicateConnection.parseFrom(bodyBytes);
			listener.onResult(msg, seqNum);
			break;
		// 拉取即时消息请求回复
		case 23:
			L.d("拉取即时消息请求回复");
			msg = SocketProtobuf.GetInstantMessageAck_V2.parseFrom(bodyBytes);
			listener.onResult(msg, seqNum);
			break;
		case 27:
			L.d("帖子发表评论");
			msg = SocketProtobuf.PutCommentAck.parseFrom(bodyBytes);
			listener.onResult(msg, seqNum);
			break;
		case 29:
			L.d("获取评论的内容");
			msg = SocketProtobuf.GetCommentAck.parseFrom(bodyBytes);
			listener.onResult(msg, seqNum);
			break;

		case 49:
			L.d("群私聊消息回复");
			msg = SocketProtobuf.PutPrivateMessageAck.parseFrom(bodyBytes);
			listener.onResult(msg, seqNum);
			break;
		case 51:
			L.d("删除即时消息请求回复");
			msg = SocketProtobuf.DeleteInstantMessageAck.parseFrom(bodyBytes);
			listener.onResult(msg, seqNum);
			break;
		default:
			L.d("Socket msgicId is " + msgId);
			break;
		}
	}
}
