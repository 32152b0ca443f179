/*
 * Ends a service call that has no result: either onComplete, or onFailure with an int code of the
 * kind ErrorCode.getValue() produces.
 */
package com.ixnefen.app.utanim.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Result of a service call that answers nothing, such as a disconnect.
 * In the shape the aidl tool gives; IMService runs in the app's process, so the object is handed
 * over as it is and no Parcel proxy is needed.
 */
public interface IOperationCallback extends IInterface {

    void onComplete() throws RemoteException;

    /**
     * errorCode is a plain int, since the enum itself is not passed through the interface.
     */
    void onFailure(int errorCode) throws RemoteException;

    abstract class Stub extends Binder implements IOperationCallback {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
