/*
 * Wraps a non-blocking TCP channel to one host and port, registered with a selector for reads.
 * connect must run before receiver or send, because it creates the selector and channel they use.
 * receiver runs a task on ThreadPool that collects the bytes from a readable channel until end of
 * stream and hands them, with the listener, to ReceiveSocketMessage. I/O failures in that task go
 * to SocketConnectionManager.closeSocket with a reason text.
 */
package com.ixnefen.app.utanim.socket;

import com.ixnefen.app.sdk.utancommon.ThreadPool;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

public class NioSocketConnection {
	SocketChannel socketChannel;
	private Selector selector = null;
	String host;
	int port;

	/**
	 * Only stores the address; no I/O happens until connect.
	 */
	NioSocketConnection(String host, int port) throws IOException {
		this.host = host;
		this.port = port;
	}

	public void connect() throws IOException {
		selector = Selector.open();
		InetSocketAddress isa = new InetSocketAddress(host, port);
		// Opening with an address connects in blocking mode, so connect returns only once
		// connected or after throwing.
		socketChannel = SocketChannel.open(isa);
		socketChannel.configureBlocking(false);
		socketChannel.register(selector, SelectionKey.OP_READ);
	}

	public synchronized void close(String reason) throws IOException {
		socketChannel.close();
	}

	public boolean isConnected() {
		// Reports false before connect, while the channel is still null.
		return socketChannel != null ? socketChannel.isConnected() : false;
	}

	public void receiver(final SocketMsgListener listener) {
		ThreadPool.go(new Runnable() {
			@Override
			public void run() {
				try {
					while (selector.select() > 0) {
						for (SelectionKey sk : selector.selectedKeys()) {
							// Removing the key keeps the next select from reporting it again.
							selector.selectedKeys().remove(sk);
							if (sk.isReadable()) {
								SocketChannel sc = (SocketChannel) sk.channel();
								ByteBuffer buffer = ByteBuffer.allocate(2048);
								ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
								// read until the peer closes its output, then hand over everything received
								while (true) {
									// A read of zero or more bytes appends and loops; only -1, end
									// of stream, ends the message.
									int count = sc.read(buffer);
									if (count >= 0) {
										buffer.flip();
										// With 300 bytes read, flip limits the buffer to 300 for
										// the copy, and clear resets it for the next read.
										byte[] bytes = new byte[count];
										buffer.get(bytes);
										byteArrayOutputStream.write(bytes);
										buffer.clear();
										continue;
									}
									byte[] bytes = byteArrayOutputStream.toByteArray();
									ReceiveSocketMessage.receiveSocketMessage(bytes, listener);
									sc.socket().shutdownInput();
									System.out.println("聊天信息:" + bytes.length);
									// Cancelling the key stops the selector from watching this
									// channel.
									sk.cancel();
									break;
								}
							}
						}
					}
				} catch (UnknownHostException e) {
					SocketConnectionManager.closeSocket("UnknownHostException 连接异常关闭 " + e.getMessage());
					e.printStackTrace();
				} catch (SocketException e) {
					SocketConnectionManager.closeSocket("SocketException 关闭 " + e.getMessage());
					e.printStackTrace();
				} catch (IOException e) {
					SocketConnectionManager.closeSocket("IOException 流处理异常关闭 " + e.getMessage());
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void send(byte[] bytes) {
		ByteBuffer buffer = ByteBuffer.wrap(bytes);
		try {
			socketChannel.write(buffer);
		} catch (IOException e) {
			// The error is only printed, so callers get no sign of a failed write.
			e.printStackTrace();
		}
	}
}
