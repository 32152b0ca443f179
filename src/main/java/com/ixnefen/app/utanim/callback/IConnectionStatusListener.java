/*
 * Lets IMService report a state change as a plain int; ConnectionStatus.valueOf(int) maps it back
 * and gives null for a number it doesn't know.
 */
package com.ixnefen.app.utanim.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Connection state changes from the service, as ConnectionStatusListener.ConnectionStatus
 * values.
 * In the shape the aidl tool gives; IMService runs in the app's process, so the object is handed
 * over as it is and no Parcel proxy is needed.
 */
public interface IConnectionStatusListener extends IInterface {

    void onChanged(int status) throws RemoteException;

    abstract class Stub extends Binder implements IConnectionStatusListener {

        @Override
        public IBinder asBinder() {
            // Returning itself lets the listener serve as its own binder inside one process.
            return this;
        }
    }
}
