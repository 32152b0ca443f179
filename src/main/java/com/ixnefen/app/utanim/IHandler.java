/*
 * Declares the calls UtanIM makes on IMService, each answering through a callback object instead
 * of a return value, so every result arrives asynchronously. Listeners for incoming messages and
 * connection state are registered here as well. Stub attaches a descriptor to the service's
 * binder, so a binder that lives in the same process can be turned straight back into the handler
 * object.
 */
package com.ixnefen.app.utanim;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.ixnefen.app.utanim.callback.IConnectionStatusListener;
import com.ixnefen.app.utanim.callback.IOperationCallback;
import com.ixnefen.app.utanim.callback.ISendMessageCallback;
import com.ixnefen.app.utanim.callback.IStringCallback;
import com.ixnefen.app.utanim.callback.OnReceiveMessageListener;
import com.ixnefen.app.utanim.model.InstantMessage;

/**
 * What IMService offers to UtanIM (LibHandlerStub implements it). In the shape the aidl tool
 * gives; IMService is declared without a process of its own, so the binder UtanIM gets is the
 * service's own object and asInterface hands it back without a Parcel proxy.
 */
public interface IHandler extends IInterface {

    void init(String appKey, String userId) throws RemoteException;

    void connect(String token, IStringCallback callback) throws RemoteException;

    void disconnect(boolean isReceivePush, IOperationCallback callback) throws RemoteException;

    void sendMessage(InstantMessage msg, String title, String data, ISendMessageCallback callback)
            throws RemoteException;

    void sendGroupPrivateMessage(String toUserIds, InstantMessage msg, ISendMessageCallback callback)
            throws RemoteException;

    /**
     * The listener object is passed to the service as it is; each callback Stub returns itself
     * from asBinder, so no Parcel conversion takes place.
     */
    void setOnReceiveMessageListener(OnReceiveMessageListener listener) throws RemoteException;

    void deleteMessage(long itemId, long lastPts, long contactId, IStringCallback callback)
            throws RemoteException;

    /**
     * Status changes come back as ints, which ConnectionStatus.valueOf(int) maps to the enum.
     */
    void setConnectionStatusListener(IConnectionStatusListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IHandler {
        private static final String DESCRIPTOR = "com.ixnefen.app.utanim.IHandler";

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on the same binder
            // returns it; without this call asInterface would always give null.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The handler behind a binder from onServiceConnected; null for no binder.
         */
        public static IHandler asInterface(IBinder obj) {
            // queryLocalInterface returns an object only for a binder in this process that is
            // attached under the same descriptor. There is no proxy class, so a binder from
            // another process also yields null here.
            return obj == null ? null : (IHandler) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            // The handler is its own binder, which is what onServiceConnected later hands back to
            // asInterface.
            return this;
        }
    }
}
