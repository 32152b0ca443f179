/*
 * Stand-in for the Bluetooth body-fat scale (a device). It is the GATT peer on the far side of
 * Robolectric's Bluetooth shadows: it advertises under its name while the phone scans, offers its
 * service (commands on FFF1, notifications on FFF4) to the connection the app opens, answers the
 * commands the app's com.raldenex library writes, and sends a measurement when someone steps on
 * it. Only what the library uses is answered: the time request, user check, create, select and
 * reset; acknowledgements and other commands get no answer.
 */
package stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class BodyFatScale {

    public static final String ADDRESS = "C8:FD:19:5A:00:01";
    public static final String NAME = "RYFIT-S1";
    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID COMMAND = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** The scale's clock counts seconds from 2000-01-01 (UTC+8). */
    private static final long EPOCH_2000 = 946656000L;
    private static final long ADVERTISE_MS = 1000;
    /** How long the scale measures the body values after showing the weight. */
    private static final long MEASURE_MS = 2000;

    private final BluetoothAdapter mAdapter;
    private final BluetoothDevice mDevice;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Users stored on the scale: number -> {height code, age, sex}. */
    private final Map<String, int[]> mUsers = new HashMap<String, int[]>();
    /** Every command written to the scale, as hex. */
    private final List<String> mReceived = new ArrayList<String>();
    private BluetoothGatt mGatt;
    private BluetoothGattCallback mPhone;
    private BluetoothGattCharacteristic mNotify;
    private String mSelected;
    private boolean mSynced;

    private BodyFatScale(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        mAdapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(mAdapter).setEnabled(true);
        mDevice = mAdapter.getRemoteDevice(ADDRESS);
        ShadowBluetoothDevice device = shadowOf(mDevice);
        device.setName(NAME);
        device.setGattConnectionInterceptor(this::accept);
        mHandler.post(mAdvertise);
    }

    /** Puts a scale, switched on, next to the phone (Bluetooth LE on and allowed). */
    public static BodyFatScale install(Application app) {
        return new BodyFatScale(app);
    }

    /** Advertises to every scan running, as the scale does while it is awake. */
    private final Runnable mAdvertise = new Runnable() {
        @Override
        public void run() {
            for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(mAdapter).getLeScanCallbacks())) {
                // The scan record is empty and the signal strength is fixed, so a scanner gets the
                // name only through the device object, unlike a real advertisement, which carries
                // advertising data.
                scan.onLeScan(mDevice, -58, new byte[0]);
            }
            mHandler.postDelayed(this, ADVERTISE_MS);
        }
    };

    /** The phone opened a connection: offer the service, then report the link up. */
    private void accept(BluetoothGatt gatt) {
        mGatt = gatt;
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        mPhone = shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic command = new BluetoothGattCharacteristic(COMMAND,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        mNotify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        mNotify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(command);
        service.addCharacteristic(mNotify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(mNotify);
        shadow.setGattCallback(new Link());
        mSynced = false;
        mHandler.post(() -> shadowOf(mGatt).notifyConnection(ADDRESS));
    }

    /** Passes the phone's callbacks on, and takes what the phone writes as commands. */
    private final class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            mPhone.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mPhone.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            mPhone.onDescriptorWrite(gatt, descriptor, status);
            // Notifications are on: the scale asks for the time first.
            send("F8");
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            String command = hex(characteristic.getValue());
            mPhone.onCharacteristicWrite(gatt, characteristic, status);
            mReceived.add(command);
            answer(command);
        }
    }

    private void answer(String c) {
        if (c.startsWith("FAF8") && c.length() == 12) {
            mSynced = true;
            send("FB F8");
        } else if (c.startsWith("FA")) {
            return; // acknowledgement of a packet sent
        } else if (c.startsWith("A0") && c.length() == 8) {
            send("FB A0 " + (mUsers.containsKey(c.substring(2)) ? "01" : "00"));
        } else if (c.startsWith("A1") && c.length() == 14) {
            String number = c.substring(2, 8);
            mUsers.put(number, profile(c.substring(8)));
            send("FB A1 01");
        } else if (c.startsWith("C0") && c.length() == 14) {
            String number = c.substring(2, 8);
            boolean known = mUsers.containsKey(number);
            if (known) {
                mUsers.put(number, profile(c.substring(8)));
                mSelected = number;
            }
            send("FB C0 " + (known ? "01" : "00"));
        } else if (c.equals("E4534554")) {
            mUsers.clear();
            mSelected = null;
            send("FB E4 01");
        }
    }

    private static int[] profile(String hex) {
        return new int[] {Integer.parseInt(hex.substring(0, 2), 16), Integer.parseInt(hex.substring(2, 4), 16),
                Integer.parseInt(hex.substring(4, 6), 16)};
    }

    /**
     * Someone stands on the scale with these body values (what its electrodes would measure; a
     * body fat of 0 means no bare feet): it shows the live weight, then sends the record in two
     * packets. Values go in tenths where the protocol carries tenths. False when no user was
     * selected on the scale.
     */
    public boolean stepOn(double weight, double bodyFat, double water, double muscle, double bone, int bmr,
            double subcutaneousFat, int visceralFat, int bodyAge) {
        if (mSelected == null || !mSynced) {
            return false;
        }
        long t = System.currentTimeMillis() / 1000 - EPOCH_2000;
        String time = String.format(Locale.US, "%02X %02X %02X %02X", t & 0xff, (t >> 8) & 0xff, (t >> 16) & 0xff,
                (t >> 24) & 0xff);
        send("D2 01 " + word(weight * 10));
        // the record follows once the scale has measured the body values
        send(MEASURE_MS, "D0 02 01 00 " + time + " " + word(weight * 10) + " " + word(bodyFat * 10) + " " + word(water * 10));
        send(MEASURE_MS, "D0 02 02 00 " + word(muscle * 10) + " " + word(bone * 10) + " " + word(bmr) + " "
                + word(subcutaneousFat * 10) + String.format(Locale.US, " %02X %02X", visceralFat, bodyAge));
        // A selection holds for one measurement.
        mSelected = null;
        return true;
    }

    /** The number of the user selected for the next measurement, or null. */
    public String selectedUser() {
        return mSelected;
    }

    /** The commands the scale received so far, as hex. */
    public List<String> received() {
        return mReceived;
    }

    private static String word(double value) {
        int v = (int) Math.round(value);
        return String.format(Locale.US, "%02X %02X", (v >> 8) & 0xff, v & 0xff);
    }

    /** Notifies the phone, a moment later as the radio would. */
    private void send(String spacedHex) {
        send(0, spacedHex);
    }

    private void send(long delayMs, String spacedHex) {
        final String[] parts = spacedHex.split(" ");
        mHandler.postDelayed(() -> {
            byte[] value = new byte[parts.length];
            for (int i = 0; i < parts.length; i++) {
                value[i] = (byte) Integer.parseInt(parts[i], 16);
            }
            mNotify.setValue(value);
            mPhone.onCharacteristicChanged(mGatt, mNotify);
        }, delayMs);
    }

    private static String hex(byte[] value) {
        StringBuilder s = new StringBuilder();
        for (byte b : value) {
            s.append(String.format(Locale.US, "%02X", b & 0xff));
        }
        return s.toString();
    }
}
