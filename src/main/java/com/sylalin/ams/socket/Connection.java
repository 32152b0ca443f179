/*
 * Wraps one blocking TCP socket to the chat server. The constructor connects at once and caches
 * the output stream; send writes and flushes whole byte arrays; getMsg does a single read and
 * hands the bytes to MessageUtils; close releases the stream and then the socket. send and close
 * are synchronized on the instance, so a write cannot overlap a close, and once close has nulled
 * the fields, isConnected returns false and send does nothing.
 */
package com.sylalin.ams.socket;

import android.content.Context;
import android.net.ParseException;

import com.sylalin.app.server.MessagePingService;
import com.sylalin.app.utils.MessageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.TimeoutException;

public class Connection {
	private Socket socket = null;
	private OutputStream out = null;
	private Context mContext = null;
	public static final int CONNECT_STATUS_UN_CONNECT = -1;
	public static final int CONNECT_STATUS_CONNECT = 0;
	public static final int CONNECT_STATUS_CONNECTING = 1;
	public static final int CONNECT_STATUS_RECEIVER_ING = 2;
	public static final int CONNECT_STATUS_RECEIVER_OVER = 3;
	public static final int CONNECT_STATUS_CHATROOM_UPDATE = 4;
	
	/**
	 * Blocks until the TCP connect succeeds or throws; keep-alive is set only after connecting,
	 * and the output stream is cached here for send.
	 */
	Connection(Context context, String server, int port) throws IOException {
		socket = new Socket();
		mContext = context;
		this.socket.connect(new InetSocketAddress(server, port));
		this.socket.setKeepAlive(true);
		out = socket.getOutputStream();
	}

	/**
	 * Blocks in one read of at most 1024 bytes and forwards exactly the count bytes read, so a
	 * longer message reaches the listener over several calls; a read returning -1 at end of stream
	 * forwards nothing.
	 */
	public void getMsg(MessagePingService.ParserSocketMsgListener lis) throws IOException {
		if (socket != null) {
			InputStream is = socket.getInputStream();
			byte[] len = new byte[1024];
			int count = is.read(len);
			if (count > 0) {
				byte[] temp = new byte[count];
				for (int i = 0; i < count; i++) {
					temp[i] = len[i];
				}
				MessageUtils.recvSocketMsg(temp, lis);
			}

		}
	}

	public boolean isConnected() {
		return (socket != null && !socket.isClosed() && socket.isConnected());
	}

	public synchronized void send(byte[] data) throws IOException,
			ParseException, TimeoutException {
		if (out != null) {
			out.write(data);
			out.flush();
		}

	}

	public synchronized void close(String msg) throws IOException {
		if (out != null) {
			out.close();
			out = null;
		}

		if (socket != null) {
			socket.close();
			socket = null;
		}
	}
}
