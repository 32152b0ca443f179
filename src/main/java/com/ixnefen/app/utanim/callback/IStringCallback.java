/*
 * Answers a service call with one string on success, or with an int code and a message text on
 * failure, mirroring ErrorCode's value and message.
 */
package com.ixnefen.app.utanim.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Result of a service call that answers a string: the user id of a connect, the id of a
 * deleted message.
 * In the shape the aidl tool gives; IMService runs in the app's process, so the object is handed
 * over as it is and no Parcel proxy is needed.
 */
public interface IStringCallback extends IInterface {

    void onComplete(String value) throws RemoteException;

    /**
     * msg travels beside the code, so a failure can be explained without looking the number up.
     */
    void onFailure(int errorCode, String msg) throws RemoteException;

    abstract class Stub extends Binder implements IStringCallback {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
