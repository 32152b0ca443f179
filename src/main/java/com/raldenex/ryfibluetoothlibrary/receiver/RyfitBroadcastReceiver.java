/*
 * Dispatches GATT link broadcasts by action string to one BluetoothListening. BluetoothService
 * sends these actions limited to its own package, and only data broadcasts carry EXTRA_DATA.
 * Registering the receiver for the four actions is up to the caller, and any other action does
 * nothing here.
 */
package com.raldenex.ryfibluetoothlibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives what BluetoothService broadcasts about the GATT link and hands each of the four events
 * to its listener; other actions (BluetoothDevice.ACTION_UUID) are not passed on.
 */
public class RyfitBroadcastReceiver extends BroadcastReceiver {

    /**
     * BluetoothService sends these same constants, so changing one changes both ends together.
     */
    public static final String ACTION_GATT_CONNECTED = "com.raldenex.ryfibluetoothlibrary.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED =
            "com.raldenex.ryfibluetoothlibrary.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED =
            "com.raldenex.ryfibluetoothlibrary.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.raldenex.ryfibluetoothlibrary.le.ACTION_DATA_AVAILABLE";
    /** The notified bytes as upper-case hex pairs separated by spaces, e.g. "D2 01 02 BC". */
    public static final String EXTRA_DATA = "com.raldenex.ryfibluetoothlibrary.le.EXTRA_DATA";

    /** Told of the link's events. */
    public interface BluetoothListening {
        void actionGattConnected(Context context, Intent intent);

        void actionGattDisconnected(Context context, Intent intent);

        void actionGattServicesDiscovered(Context context, Intent intent);

        void actionDataAvailable(Context context, Intent intent);
    }

    /**
     * Fixed at construction; a null listener throws NullPointerException on the first matching
     * broadcast.
     */
    private final BluetoothListening mListening;

    public RyfitBroadcastReceiver(BluetoothListening listening) {
        mListening = listening;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The listener runs on whatever thread onReceive runs on, which is the main thread unless
        // the receiver was registered with a Handler.
        String action = intent.getAction();
        // Comparing from the constant side makes a broadcast without an action match nothing
        // instead of throwing.
        if (ACTION_GATT_CONNECTED.equals(action)) {
            mListening.actionGattConnected(context, intent);
        } else if (ACTION_GATT_DISCONNECTED.equals(action)) {
            mListening.actionGattDisconnected(context, intent);
        } else if (ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
            mListening.actionGattServicesDiscovered(context, intent);
        } else if (ACTION_DATA_AVAILABLE.equals(action)) {
            mListening.actionDataAvailable(context, intent);
        }
    }
}
