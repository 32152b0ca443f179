/*
 * Delivers incoming messages from the service one call per message; left, status and error come
 * with each message, and the service gets a boolean back.
 */
package com.ixnefen.app.utanim.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.ixnefen.app.utanim.model.InstantMessage;

/**
 * Messages the service has fetched and stored, one call per message.
 * In the shape the aidl tool gives; IMService runs in the app's process, so the object is handed
 * over as it is and no Parcel proxy is needed.
 */
public interface OnReceiveMessageListener extends IInterface {

    /**
     * The int and String arguments are passed straight through from the service.
     */
    boolean onReceived(InstantMessage message, int left, int status, String error) throws RemoteException;

    abstract class Stub extends Binder implements OnReceiveMessageListener {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
