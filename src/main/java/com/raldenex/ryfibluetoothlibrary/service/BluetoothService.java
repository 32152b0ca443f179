/*
 * Keeps a single GATT connection to the scale and a first-in first-out queue of command bytes.
 * initialize must find the adapter before connect opens the link. After the connected callback,
 * the service discovers services, turns on notifications and stores the write characteristic, and
 * only then does WriteValue accept commands. writeNext hands one queued write to GATT at a time,
 * and each write or descriptor completion calls it again for the next. GATT callbacks run apart
 * from the callers, so the queue, flag, characteristic and connection are touched only under the
 * service's monitor.
 */
package com.raldenex.ryfibluetoothlibrary.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.raldenex.ryfibluetoothlibrary.receiver.RyfitBroadcastReceiver;

import java.util.LinkedList;
import java.util.Locale;
import java.util.UUID;

/**
 * The GATT link to the body-fat scale. BluetoothOpration binds it, asks it to connect to the
 * scanned scale and writes its commands through it as hex strings; what the scale notifies is
 * broadcast back as hex text (RyfitBroadcastReceiver's actions), so that all parsing stays in
 * BluetoothOpration. Writes are queued because GATT takes one write at a time.
 */
public class BluetoothService extends Service {

    private static final String TAG = BluetoothService.class.getSimpleName();

    /** The scale's service, the characteristic it takes commands on and the one it notifies on. */
    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
    /**
     * The descriptor written with ENABLE_NOTIFICATION_VALUE so that the scale sends notifications
     * on NOTIFY_UUID.
     */
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final IBinder mBinder = new LocalBinder();
    /**
     * Commands already converted to bytes, oldest first; a refused head is put back in front.
     */
    private final LinkedList<byte[]> mWriteQueue = new LinkedList<byte[]>();
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    private String mBluetoothDeviceAddress;
    private BluetoothGattCharacteristic mWriteCharacteristic;
    /**
     * True from handing a write to GATT until its completion callback, so writeNext starts no
     * second write in between.
     */
    private boolean mWriting;

    /** Gives the binding client this service. */
    public class LocalBinder extends Binder {
        public BluetoothService getService() {
            return BluetoothService.this;
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcastUpdate(RyfitBroadcastReceiver.ACTION_GATT_CONNECTED, null);
                // The characteristics stay unknown until discovery completes, so WriteValue drops
                // commands sent after this broadcast but before the services are found.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Clearing the write state means commands queued for the old link are not sent on
                // a later one, and a write whose callback never comes does not leave mWriting
                // true.
                synchronized (BluetoothService.this) {
                    mWriteCharacteristic = null;
                    mWriteQueue.clear();
                    mWriting = false;
                }
                broadcastUpdate(RyfitBroadcastReceiver.ACTION_GATT_DISCONNECTED, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            // On failure nothing is broadcast and mWriteCharacteristic stays null, so every
            // command is dropped until a new connection succeeds.
            if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
                Log.w(TAG, "no scale service, status " + status);
                return;
            }
            BluetoothGattCharacteristic notify = service.getCharacteristic(NOTIFY_UUID);
            // setCharacteristicNotification only enables delivery on this device; writing the
            // descriptor is what asks the scale to notify.
            if (notify != null && gatt.setCharacteristicNotification(notify, true)) {
                BluetoothGattDescriptor config = notify.getDescriptor(CLIENT_CONFIG_UUID);
                if (config != null) {
                    config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    // While this descriptor write is pending, a write started by a client reacting
                    // to the broadcast below may be refused; writeNext puts it back, and
                    // onDescriptorWrite sends it.
                    gatt.writeDescriptor(config);
                }
            }
            synchronized (BluetoothService.this) {
                // This is null when the service lacks the characteristic, and then all commands
                // are dropped as well.
                mWriteCharacteristic = service.getCharacteristic(WRITE_UUID);
            }
            broadcastUpdate(RyfitBroadcastReceiver.ACTION_GATT_SERVICES_DISCOVERED, null);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                int status) {
            synchronized (BluetoothService.this) {
                // The status is not checked: a failed write still frees the queue for the next
                // command.
                mWriting = false;
            }
            writeNext();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Resumes the queue after the notification setup, sending any command that waited or
            // was refused meanwhile.
            writeNext();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Each notification becomes one ACTION_DATA_AVAILABLE broadcast, with the bytes turned
            // into hex text here on the callback thread.
            broadcastUpdate(RyfitBroadcastReceiver.ACTION_DATA_AVAILABLE, characteristic.getValue());
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Losing the last binding closes the link, so nothing stays connected without a client.
        close();
        return super.onUnbind(intent);
    }

    /** Finds the device's Bluetooth adapter; false when it has none. */
    public boolean initialize() {
        // Must run before connect, which returns false while the adapter is null.
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            return false;
        }
        mBluetoothAdapter = manager.getAdapter();
        return mBluetoothAdapter != null;
    }

    /** Connects to the scale at this address, reusing the link when it is the same scale. */
    public synchronized boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) {
            return false;
        }
        // For the same scale with a GATT object still held, this reconnects that object instead of
        // opening another, and returns whether the request started.
        if (mBluetoothGatt != null && address.equals(mBluetoothDeviceAddress)) {
            return mBluetoothGatt.connect();
        }
        // A new address closes the old link and its queue first, so at most one link exists.
        close();
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // autoConnect false makes a direct attempt. The address is stored even when connectGatt
        // returns null, but the null then fails the reuse check, so the next connect starts over.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        mBluetoothDeviceAddress = address;
        return mBluetoothGatt != null;
    }

    /**
     * Keeps the GATT object, so connect with the same address can reuse it; the disconnect
     * callback then clears the queue.
     */
    public synchronized void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    /**
     * Afterwards connect must open a new link, and any queued commands are gone.
     */
    private synchronized void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        mBluetoothDeviceAddress = null;
        mWriteCharacteristic = null;
        mWriteQueue.clear();
        mWriting = false;
    }

    /** Sends a command given as hex digits, e.g. "FAF8" followed by the time. */
    public void WriteValue(String hex) {
        synchronized (this) {
            // Commands before service discovery or after a disconnect are logged and dropped, not
            // queued.
            if (mWriteCharacteristic == null) {
                Log.w(TAG, "not connected, dropped " + hex);
                return;
            }
            // Parsing happens here, so bad hex throws NumberFormatException to the caller and
            // nothing is queued; an odd trailing digit is ignored.
            mWriteQueue.add(hexToBytes(hex));
        }
        // Called outside the lock, as every writeNext call is.
        writeNext();
    }

    /**
     * Sends a user command: the command and the user's number as hex digits, then the height code,
     * age and sex, each given in decimal, as one byte each.
     */
    public void WriteValue(String cmd, String number, String heightCode, String age, String sex) {
        // Height code "170", age "30" and sex "1" add "AA", "1E" and "01" after the command and
        // number digits; cmd and number pass through unchanged, so they must already be hex.
        WriteValue(cmd + number + toHexByte(heightCode) + toHexByte(age) + toHexByte(sex));
    }

    private void writeNext() {
        BluetoothGatt gatt;
        BluetoothGattCharacteristic characteristic;
        byte[] value;
        synchronized (this) {
            // Returns when a write is in flight, nothing waits, or the link or characteristic is
            // gone.
            if (mWriting || mWriteQueue.isEmpty() || mWriteCharacteristic == null || mBluetoothGatt == null) {
                return;
            }
            mWriting = true;
            gatt = mBluetoothGatt;
            characteristic = mWriteCharacteristic;
            value = mWriteQueue.poll();
            // The value is set under the lock because the characteristic object is shared between
            // calls.
            characteristic.setValue(value);
        }
        // The GATT call is made outside the lock with the copies taken inside it, so a close in
        // between does not change what this call uses.
        if (!gatt.writeCharacteristic(characteristic)) {
            synchronized (this) {
                mWriting = false;
                // A refused command goes back to the front to keep the order, and is retried on
                // the next write or descriptor completion or the next WriteValue.
                mWriteQueue.addFirst(value);
            }
            Log.w(TAG, "write refused");
        }
    }

    private void broadcastUpdate(String action, byte[] value) {
        Intent intent = new Intent(action);
        // Limiting the broadcast to this package keeps it from reaching other apps.
        intent.setPackage(getPackageName());
        if (value != null) {
            StringBuilder text = new StringBuilder();
            // Bytes 0xD2 0x01 become "D2 01": two upper-case digits per byte, masked to 0 to 255,
            // with one space between bytes.
            for (byte b : value) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(String.format(Locale.US, "%02X", b & 0xff));
            }
            intent.putExtra(RyfitBroadcastReceiver.EXTRA_DATA, text.toString());
        }
        sendBroadcast(intent);
    }

    private static String toHexByte(String decimal) {
        // Only the low 8 bits are kept: "300" gives 44, written "2C", and "-1" gives "FF";
        // anything but an integer throws NumberFormatException.
        return String.format(Locale.US, "%02X", Integer.parseInt(decimal.trim()) & 0xff);
    }

    private static byte[] hexToBytes(String hex) {
        // A "0x" prefix throws NumberFormatException here, and an odd trailing digit is dropped,
        // so "ABC" gives one byte.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
