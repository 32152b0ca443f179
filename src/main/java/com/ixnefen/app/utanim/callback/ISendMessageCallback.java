/*
 * Follows one outgoing message through the service. Each method receives the message, so the
 * caller can tell which send an answer belongs to.
 */
package com.ixnefen.app.utanim.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.ixnefen.app.utanim.model.InstantMessage;

/**
 * Result of sending a message: the service fills in the server's id and time before
 * onSuccess.
 * In the shape the aidl tool gives; IMService runs in the app's process, so the object is handed
 * over as it is and no Parcel proxy is needed.
 */
public interface ISendMessageCallback extends IInterface {

    void onAttached(InstantMessage message) throws RemoteException;

    /**
     * The message passed here already carries the server's id and time, so a caller that stores it
     * replaces its own pending copy.
     */
    void onSuccess(InstantMessage message) throws RemoteException;

    /**
     * Carries an int code together with a text, because only primitive values and the message
     * cross the interface.
     */
    void onError(InstantMessage message, int errorCode, String errorString) throws RemoteException;

    abstract class Stub extends Binder implements ISendMessageCallback {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
