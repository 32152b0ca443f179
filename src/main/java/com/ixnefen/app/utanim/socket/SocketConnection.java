/*
 * Blocking socket client: the constructor connects and keeps the output stream, send writes whole
 * packets under a lock, and each receiveSocketMessage call does one read of up to 2048 bytes and
 * passes it to ReceiveSocketMessage for framing.
 */
package com.ixnefen.app.utanim.socket;

import android.net.ParseException;

import com.ixnefen.app.sdk.utancommon.log.L;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.TimeoutException;

public class SocketConnection {

	private Socket socket;
	private OutputStream out;

	SocketConnection(String host, int port) throws IOException {
		close();
		socket = new Socket();
		socket.connect(new InetSocketAddress(host, port));
		socket.setKeepAlive(true);
		out = socket.getOutputStream();
	}

	public synchronized void send(byte[] bytes) throws IOException, ParseException, TimeoutException {
		// Packets are dropped silently, not queued, when the stream is gone or
		// SocketConnectionManager reports no connection.
		if (out == null || !SocketConnectionManager.isConnected()) {
			return;
		}
		out.write(bytes);
		out.flush();
	}

	public void receiveSocketMessage(SocketMsgListener listener) throws Exception {

		if (socket != null) {
			byte[] len = new byte[2048];
			int count = socket.getInputStream().read(len);
			L.d("count:" + count);
			// A read returning -1 at end of stream reports error 0 to the listener instead of
			// parsing anything.
			if (count > 0) {
				byte[] temp = new byte[count];
				for (int i = 0; i < count; i++) {
					temp[i] = len[i];
				}
				ReceiveSocketMessage.receiveSocketMessage(temp, listener);
			} else {
				listener.onError(0);
			}
		}
	}

	public boolean isConnected() {
		return socket != null ? socket.isConnected() : false;
	}

	public synchronized void close(String reason) throws IOException {
		L.d(reason);
		if (socket != null) {
			socket.close();
			socket = null;
		}
		if (out != null) {
			out.close();
			out = null;
		}
	}

	public void close() throws IOException {
		close("");
	}
}
