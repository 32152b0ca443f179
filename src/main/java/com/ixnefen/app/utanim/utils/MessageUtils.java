/*
 * Frames outgoing packets and reassembles incoming ones for the IM socket, and adds
 * list-scrolling, id and URL helpers. Each frame is a 4-byte length, the magic bytes, a 4-byte
 * message id and a protobuf body. helloRequest and getReplyMsgData build such frames.
 * recvSocketMsg splits a byte stream back into whole frames, keeps an incomplete tail in the
 * static mHalfBytes between calls and passes each complete frame to parserRecvSocketMsg.
 */
package com.ixnefen.app.utanim.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.widget.AbsListView;

import com.ixnefen.app.utanim.socket.SocketMsgListener;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageUtils {
    /**
     * Bytes carried over from the previous recvSocketMsg call; the field is static and
     * unsynchronized, so calls must come one at a time and in stream order.
     */
    private static byte[] mHalfBytes;

    public static byte[] helloRequest(int userId, String version) {
        Bestieserver.HELLO_REQ_PKG request = Bestieserver.HELLO_REQ_PKG.newBuilder().setUserId(userId).setVersion(version)
                .build();
        byte[] messageByte = request.toByteArray();
        // The length covers the three 4-byte header fields and the body, so a 20-byte body gives
        // 32.
        Integer length = 4 + 4 + 4 + messageByte.length;
        byte[] totalByte = DataTypeConvertion.intToBytes(length);
        byte[] magicByte = DataTypeConvertion.hexStringToBytes(ConnectionConstants.SOCKET_MESSAGE_MAGIC);
        // The hello packet always uses message id 1.
        byte[] msgIdByte = DataTypeConvertion.intToBytes(1);
        byte[] dataByte = new byte[totalByte.length + magicByte.length + msgIdByte.length + messageByte.length];
        System.arraycopy(totalByte, 0, dataByte, 0, totalByte.length);
        System.arraycopy(magicByte, 0, dataByte, totalByte.length, magicByte.length);
        System.arraycopy(msgIdByte, 0, dataByte, totalByte.length + magicByte.length,
                msgIdByte.length);
        System.arraycopy(messageByte, 0, dataByte, totalByte.length + magicByte.length
                + msgIdByte.length, messageByte.length);
        return dataByte;
    }

    public static byte[] getReplyMsgData(int msgId) {
        // The acknowledgement body always carries error code 0; only the message id in the header
        // changes.
        Bestieserver.EVENT_NOTIFICATION_ACK_PKG event = Bestieserver.EVENT_NOTIFICATION_ACK_PKG.newBuilder().setErrorCode(0).build();
        byte[] messageByte = event.toByteArray();
        Integer length = 4 + 4 + 4 + messageByte.length;
        byte[] totalByte = DataTypeConvertion.intToBytes(length);
        byte[] magicByte = DataTypeConvertion.hexStringToBytes(ConnectionConstants.SOCKET_MESSAGE_MAGIC);
        byte[] msgIdByte = DataTypeConvertion.intToBytes(msgId);
        byte[] dataByte = new byte[totalByte.length + magicByte.length + msgIdByte.length + messageByte.length];
        System.arraycopy(totalByte, 0, dataByte, 0, totalByte.length);
        System.arraycopy(magicByte, 0, dataByte, totalByte.length, magicByte.length);
        System.arraycopy(msgIdByte, 0, dataByte, totalByte.length + magicByte.length,
                msgIdByte.length);
        System.arraycopy(messageByte, 0, dataByte, totalByte.length + magicByte.length
                + msgIdByte.length, messageByte.length);
        return dataByte;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void recvSocketMsg(byte[] recvMsg, SocketMsgListener listener) {
        try {
            byte[] totalByte;
            // Leftover bytes from the last call go in front of the new chunk so that a frame split
            // across reads is rebuilt.
            if (mHalfBytes != null && mHalfBytes.length > 0) {
                byte[] newByte = new byte[mHalfBytes.length + recvMsg.length];
                System.arraycopy(mHalfBytes, 0, newByte, 0, mHalfBytes.length);
                System.arraycopy(recvMsg, 0, newByte, mHalfBytes.length, recvMsg.length);
                totalByte = Arrays.copyOfRange(newByte, 0, newByte.length);
                mHalfBytes = null;
            } else {
                totalByte = recvMsg;
            }
            // With fewer than the 12 header bytes, all bytes are kept until more data arrives.
            if (totalByte.length < 12) {
                mHalfBytes = new byte[totalByte.length];
                System.arraycopy(totalByte, 0, mHalfBytes, 0, totalByte.length);
            } else {
                byte[] temp = new byte[4];
                System.arraycopy(totalByte, 0, temp, 0, 4);
                int length = DataTypeConvertion.bytesToInt(temp);
                // The declared length is more than what is buffered, so everything is kept until
                // the rest arrives.
                if (length > totalByte.length) {
                    mHalfBytes = new byte[totalByte.length];
                    System.arraycopy(totalByte, 0, mHalfBytes, 0, totalByte.length);
                } else if (length < totalByte.length) {
                    byte[] bytes = new byte[totalByte.length - length];
                    byte[] bytes2 = new byte[length];
                    System.arraycopy(totalByte, 0, bytes2, 0, length);
                    System.arraycopy(totalByte, length, bytes, 0, totalByte.length - length);
                    parserRecvSocketMsg(bytes2, listener);
                    recvSocketMsg(bytes, listener);
                } else {
                    parserRecvSocketMsg(totalByte, listener);
                }
            }
        } catch (Exception e) {
            // Any failure clears the carry-over buffer and drops a partial frame, so the next
            // chunk is read as if it began a new frame.
            e.printStackTrace();
            mHalfBytes = null;
        }
    }

    private static void parserRecvSocketMsg(byte[] messageByte, SocketMsgListener listener) {


    }

    @SuppressLint("NewApi")
    public static void smoothListViewBottom(AbsListView listView) {
        // The list scrolls smoothly only on API 11 or later and within 10 items of the end;
        // otherwise it jumps. With 50 items and position 45 the last one visible, the gap is 5, so
        // it scrolls; at position 30 the gap is 20, so it jumps.
        if (Build.VERSION.SDK_INT >= 11 && listView.getAdapter().getCount() - listView.getLastVisiblePosition() < 10) {
            listView.smoothScrollToPosition(Integer.MAX_VALUE);
        } else {
            listView.setSelection(Integer.MAX_VALUE);
        }
    }

    @SuppressLint("NewApi")
    public static void smoothListViewTop(AbsListView listView) {
        // Before API 11 the list jumps with setSelection instead of scrolling.
        if (Build.VERSION.SDK_INT >= 11) {
            listView.smoothScrollToPosition(0);
        } else {
            listView.setSelection(0);
        }
    }

    public static String getVideoChatAppMsgId(String userId) {
        StringBuffer appMsgId = new StringBuffer("gmlm_and");
        // Math.random() lies in [0, 1), so after rounding the number is between 10 and 110
        // inclusive.
        long ranInt = Math.round(Math.random() * 100 + 10);
        appMsgId.append(ranInt);
        appMsgId.append(userId);
        // The parts are joined with no separator, so the id cannot be split reliably back into
        // number, user id and time.
        appMsgId.append(System.currentTimeMillis());
        return appMsgId.toString();
    }

    /**
     * @param url
     * @return 0 微信; 1 网易或其他; 2 腾讯; 3 自有站点; -1 无法识别
     */
    public static int getHtmlType(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The patterns are compiled on every call. Each allows a path of the listed characters
            // but must end on a character other than '-', '.', ',', ';', '?', ':' or '!'. The dots
            // in the host parts are unescaped and match any character.
            Pattern pWx = Pattern.compile("http://mp.weixin.qq.com/[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&@#/%=~_|]");
            Matcher mWx = pWx.matcher(url);

            Pattern pWy = Pattern.compile("http://3g.163.com/[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&@#/%=~_|]");
            Matcher mWy = pWy.matcher(url);

            Pattern pTx = Pattern.compile("http://info.3g.qq.com/[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&@#/%=~_|]");
            Matcher mTx = pTx.matcher(url);

            Pattern pUtan = Pattern.compile("http://www.parenting-site.example/[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&@#/%=~_|]");
            Matcher mUtan = pUtan.matcher(url);

            Pattern pOther = Pattern.compile("http://[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&@#/%=~_|]");
            Matcher mOther = pOther.matcher(url);


            // A branch is chosen only when the first match is the whole url, so text before or
            // after a link fails. Checks run in order, and the last pattern accepts any other http
            // URL as 1. A url ending in '.' matches no pattern fully and gives -1, as do https
            // URLs and null or empty input.
            if (mWx.find() && mWx.group().equals(url)) {
                return 0;
            } else if (mWy.find() && mWy.group().equals(url)) {
                return 1;
            } else if (mTx.find() && mTx.group().endsWith(url)) {
                return 2;
            } else if (mUtan.find() && mUtan.group().equals(url)) {
                return 3;
            } else if (mOther.find() && mOther.group().equals(url)) {
                return 1;
            }
        }
        return -1;
    }
}
