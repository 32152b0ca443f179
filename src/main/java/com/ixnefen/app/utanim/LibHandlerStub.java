/*
 * Implements the IHandler binder interface by forwarding each call to NativeClient, adapting the
 * callbacks between the two. init must run first, since it stores the client that every other call
 * except setOnReceiveMessageListener uses; before init, those calls find mClient null. connect and
 * the receive listener wrap the remote callbacks in NativeClient's own callback types. The send,
 * delete and status calls pass the remote callbacks straight through.
 */
package com.ixnefen.app.utanim;

import android.content.Context;
import android.os.RemoteException;

import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.utanim.callback.IConnectionStatusListener;
import com.ixnefen.app.utanim.callback.IOperationCallback;
import com.ixnefen.app.utanim.callback.ISendMessageCallback;
import com.ixnefen.app.utanim.callback.IStringCallback;
import com.ixnefen.app.utanim.callback.OnReceiveMessageListener;
import com.ixnefen.app.utanim.model.InstantMessage;

public class LibHandlerStub extends IHandler.Stub {

	Context mContext;
	NativeClient mClient;
	
	public LibHandlerStub(Context ctx){
		mContext = ctx;
	}
	
	@Override
	public void init(String appKey, String userId) throws RemoteException {
		L.d("init()  appKey:" + appKey +
							" userId:" + userId);

		// The client returned by the singleton's init is kept for all later calls, and calling
		// init again replaces it.
		mClient = NativeClient.getInstance().init(mContext, appKey, userId);

	}

	@Override
	public void connect(String token, final IStringCallback callback) throws RemoteException {
		L.d("connect()");
		// Any exception thrown by connect itself is caught and printed, and in that case the
		// caller's callback is not invoked from here.
		try {
			mClient.connect(token, new NativeClient.IResultCallback<String>() {
				@Override
				public void onSuccess(String userId) {
					if (callback != null) {
						try {
							callback.onComplete(userId);
						} catch (NullPointerException | RemoteException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onError(int code, String msg) {
					if (callback != null) {
						try {
							callback.onFailure(code, msg);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void disconnect(boolean isReceivePush, IOperationCallback callback)
			throws RemoteException {
		L.d("disconnect()  isReceivePush:" + isReceivePush);
		mClient.disconnect(isReceivePush);
		// onComplete is sent as soon as disconnect returns, without any success or failure report
		// from the client.
		if(callback!=null){
			try {
				callback.onComplete();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void sendMessage(InstantMessage msg, String title, String data, ISendMessageCallback callback)
			throws RemoteException {
		L.d("sendMessage()  pushContent:" + title + " pushData:" + data);
		mClient.sendMessage(msg, title, data, callback);
	}

	@Override
	public void sendGroupPrivateMessage(String toUserIds, InstantMessage msg, ISendMessageCallback callback) throws RemoteException {
		mClient.sendGroupPrivateMessage(toUserIds, msg, callback);
	}

	@Override
	public void setOnReceiveMessageListener(final OnReceiveMessageListener listener)
			throws RemoteException {
		// The listener is set through a static method, so it applies across the process and
		// replaces any earlier one; a RemoteException from the remote listener is reported as
		// false.
		NativeClient.setReceiveMessageListener(new NativeClient.OnReceiveMessageListener() {
			@Override
			public boolean onReceived(InstantMessage instantMessage, int left, int status, String error) {
				try {
					L.d("收到消息");
					return listener.onReceived(instantMessage, left, status, error);
				} catch (RemoteException e) {
					e.printStackTrace();
					return false;
				}
			}
		});
	}

	@Override
	public void deleteMessage(long itemId, long lastPts, long contactId, IStringCallback callback) throws RemoteException {
		mClient.deleteMessage(itemId, lastPts, contactId, callback);
	}

	@Override
	public void setConnectionStatusListener(IConnectionStatusListener listener) throws RemoteException {
		mClient.setConnectionStatusListener(listener);
	}
}
