/*
 * Drives one weighing as a chain of asynchronous steps. scanLeDevice scans for a device whose name
 * starts with SCALE_NAME_PREFIX and connects to the first match; if none turns up, a timeout
 * reports STATUS_CONNECT_FAIL. The BluetoothOprationCallback methods carry the flow on: after a
 * connection the screen calls checkUserExsit, onUserIsExist selects or creates the user,
 * onCreateNewUser then selects, and onTestDataInfo converts the result into a Weight. The
 * singleton shares mConnected, mScanning and mScaleUser across screens, and mCallBack is whichever
 * screen registered last.
 */
package com.sylalin.app.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.raldenex.ryfibluetoothlibrary.BluetoothOpration;
import com.raldenex.ryfibluetoothlibrary.entity.TestDataInfo;
import com.raldenex.ryfibluetoothlibrary.entity.User;
import com.raldenex.ryfibluetoothlibrary.listener.BluetoothOprationCallback;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.db.repository.function.SaidUserFunctionRepository;

import database.SaidUser;
import database.Weight;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * Runs a weighing on the body-fat scale for the screens: finds the scale by a BLE scan, connects
 * through the application's BluetoothOpration, makes sure the logged-in user is stored on the
 * scale under a number taken from the user id, selects that user, and hands the finished
 * measurement back as a database.Weight. The progress is reported as the status codes that
 * ItemWeightTabViewPager shows.
 */
public class RyfitBluetoothHelper implements BluetoothOprationCallback {

    /**
     * initBluetooth returns three of these codes; the rest go to the screen through statusChange.
     */
    public static final int STATUS_NOT_SUPPORT = -1;
    public static final int STATUS_NOT_OPEN = 1;
    public static final int STATUS_CONNECTING = 2;
    public static final int STATUS_CONNECT_FAIL = 3;
    public static final int STATUS_CONNECTED = 4;
    public static final int STATUS_WEIGHING = 5;
    public static final int STATUS_SUCCESS = 6;
    /** A weight without body values (no bare feet on the electrodes); shaking may rescan. */
    public static final int STATUS_EXCEPTION = 7;
    public static final int STATUS_NEED_USER_INFO = 8;
    /** The scale can't take the user (its user list is full or was reset): weigh again. */
    public static final int STATUS_RESET = 9;

    /** The scale advertises itself under a name starting so. */
    public static final String SCALE_NAME_PREFIX = "RYFIT";
    /**
     * Scan limit in milliseconds (10 s) before mScanTimeout gives up.
     */
    private static final long SCAN_PERIOD = 10000;

    /** What a weighing screen is told; it also listens to the accelerometer to rescan on a shake. */
    public interface RyfitCallBack extends SensorEventListener {
        void callBack(Weight weight);

        void statusChange(int status);

        void connectRusult(boolean result);
    }

    /**
     * The only instance, created lazily by getIntance.
     */
    private static RyfitBluetoothHelper sInstance;

    private final Context mContext;
    /**
     * Handler on the main looper. Scan hits and the timeout are handled there, so mScanning is
     * read and changed on one thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RyfitCallBack mCallBack;
    private boolean mRegistered;
    private boolean mScanning;
    private boolean mConnected;
    /**
     * Cleared by checkUserExsit and set by onUserIsExist, so it tells whether the latest check was
     * answered.
     */
    private boolean mUserIsExistCallBack;
    /**
     * Built by checkUserExsit and used by the callbacks that follow it, up to the Weight's age.
     */
    private SaidUser mScaleUser;

    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            String name = device.getName();
            // The prefix check ignores case, and devices without a name are skipped.
            if (name == null || !name.toUpperCase(Locale.US).startsWith(SCALE_NAME_PREFIX)) {
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only the first hit while scanning connects; hits posted before stopScan ran
                    // find mScanning false.
                    if (mScanning) {
                        stopScan();
                        getOpration().connect(device);
                    }
                }
            });
        }
    };

    private final Runnable mScanTimeout = new Runnable() {
        @Override
        public void run() {
            stopScan();
            // A matching device cancels this timeout through stopScan, so it fires only when none
            // was seen. Even then, no failure is reported if a connection already exists.
            if (!mConnected) {
                notifyStatus(STATUS_CONNECT_FAIL);
            }
        }
    };

    private RyfitBluetoothHelper(Context context) {
        // The application context is kept so the singleton holds on to no activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls make one instance. Only the first caller's
     * context is used.
     */
    public static synchronized RyfitBluetoothHelper getIntance(Context context) {
        if (sInstance == null) {
            sInstance = new RyfitBluetoothHelper(context);
        }
        return sInstance;
    }

    private BluetoothOpration getOpration() {
        return SylalinApplication.getInstance().getBluetoothOperation();
    }

    private BluetoothAdapter getAdapter() {
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    /**
     * Checks that the phone can talk to the scale. Returns STATUS_NOT_SUPPORT without Bluetooth LE,
     * STATUS_NOT_OPEN while Bluetooth is off, otherwise STATUS_CONNECTING (ready to scan).
     */
    public int initBluetooth() {
        BluetoothAdapter adapter = getAdapter();
        if (adapter == null || getOpration() == null
                || !mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return STATUS_NOT_SUPPORT;
        }
        // The helper registers once, so repeated checks don't add it to the operation's callbacks
        // twice.
        if (!mRegistered) {
            getOpration().addBluetoothOprationCallback(this);
            mRegistered = true;
        }
        return adapter.isEnabled() ? STATUS_CONNECTING : STATUS_NOT_OPEN;
    }

    public void setRyfitCallBack(RyfitCallBack callBack) {
        mCallBack = callBack;
    }

    /** Looks for the scale; when it is connected already, its user is checked again instead. */
    public void scanLeDevice() {
        int state = initBluetooth();
        if (state != STATUS_CONNECTING) {
            notifyStatus(state);
            return;
        }
        // When already connected, the screen gets the connected status and connectRusult(true)
        // right away, without a scan, and can go on to the user check.
        if (mConnected) {
            notifyStatus(STATUS_CONNECTED);
            if (mCallBack != null) {
                mCallBack.connectRusult(true);
            }
            return;
        }
        // Stopping first also removes a pending timeout, so a restart gets the full ten seconds.
        stopScan();
        mScanning = true;
        notifyStatus(STATUS_CONNECTING);
        // getAdapter() is not null here, because initBluetooth returned STATUS_CONNECTING.
        getAdapter().startLeScan(mLeScanCallback);
        mHandler.postDelayed(mScanTimeout, SCAN_PERIOD);
    }

    public void stopScan() {
        mHandler.removeCallbacks(mScanTimeout);
        if (mScanning) {
            mScanning = false;
            BluetoothAdapter adapter = getAdapter();
            if (adapter != null) {
                adapter.stopLeScan(mLeScanCallback);
            }
        }
    }

    public boolean isConnected() {
        return mConnected;
    }

    /** Whether the scale answered the last user check. */
    public boolean getUserIsExistCallBack() {
        return mUserIsExistCallBack;
    }

    /**
     * Asks the scale whether the logged-in user is stored on it; the answer selects or creates the
     * user. Without a height and birthday in the profile the user is asked to fill them in.
     */
    public void checkUserExsit() {
        mUserIsExistCallBack = false;
        mScaleUser = makeScaleUser();
        // Without a usable profile no request is sent, and the screen is asked for height and
        // birthday.
        if (mScaleUser == null) {
            notifyStatus(STATUS_NEED_USER_INFO);
            return;
        }
        getOpration().userIsExist(mScaleUser.getAccount());
    }

    /** Clears the users and settings kept on the scale (from the settings screen). */
    public void resetRyfitScaleParam() {
        if (!mConnected) {
            SylalinToast.toastShow(mContext.getString(utan.renyuxian.R.string.bluetooth_connect_fail));
            return;
        }
        getOpration().resetScaleParam();
    }

    /** The scale's profile of the logged-in user, or null when height or age is unknown. */
    private SaidUser makeScaleUser() {
        database.User user = PsPushUserData.getUser();
        if (user == null || TextUtils.isEmpty(user.getHeight()) || TextUtils.isEmpty(user.getBirthday())
                || TextUtils.isEmpty(user.getUserId())) {
            return null;
        }
        int height = (int) Float.parseFloat(user.getHeight());
        int age = DateUtils.getBirthday2Age(user.getBirthday());
        // Height must be over 100 cm and age positive: a height of "99.5" truncates to 99 and
        // yields null.
        if (height <= 100 || age <= 0) {
            return null;
        }
        SaidUser saidUser = new SaidUser();
        // The low 24 bits of the numeric user id become six uppercase hex digits: id 1000000 gives
        // "0F4240".
        String number = String.format(Locale.US, "%06X", Long.parseLong(user.getUserId()) & 0xFFFFFF);
        saidUser.setAccount(number);
        // The index holds the same value and is how the local copy is found again.
        saidUser.setSaidIndex(number);
        saidUser.setHeight(String.valueOf(height));
        saidUser.setAge(String.valueOf(age));
        saidUser.setSex(user.getSex() != null && user.getSex().intValue() != 0 ? "01" : "00");
        return saidUser;
    }

    /** Keeps the selected profile locally (the sub-body standards read it) and selects it on the scale. */
    private void selectScaleUser() {
        // Reusing the stored row id makes insertOrReplace overwrite that row instead of adding a
        // second one for the same index.
        SaidUser stored = SaidUserFunctionRepository.getScalesUserByIndex(mScaleUser.getSaidIndex());
        if (stored != null) {
            mScaleUser.setId(stored.getId());
        }
        SylalinApplication.getInstance().getDaoSession().getSaidUserDao().insertOrReplace(mScaleUser);
        // The selection is sent only after the profile is saved locally.
        getOpration().selectUserScale(mScaleUser.getAccount(), mScaleUser.getHeight(), mScaleUser.getAge(),
                mScaleUser.getSex());
    }

    /**
     * With no screen registered, statuses are dropped.
     */
    private void notifyStatus(final int status) {
        if (mCallBack != null) {
            mCallBack.statusChange(status);
        }
    }

    @Override
    public void onConnectSuccess(Context context, Intent intent) {
        mConnected = true;
        notifyStatus(STATUS_CONNECTED);
        if (mCallBack != null) {
            mCallBack.connectRusult(true);
        }
    }

    @Override
    public void onDisconnected(Context context, Intent intent) {
        // A lost connection reports failure both as a status and through connectRusult(false).
        mConnected = false;
        notifyStatus(STATUS_CONNECT_FAIL);
        if (mCallBack != null) {
            mCallBack.connectRusult(false);
        }
    }

    @Override
    public void onUserIsExist(int result) {
        // Marked as answered even when mScaleUser is null, and in that case nothing more is sent.
        mUserIsExistCallBack = true;
        if (mScaleUser == null) {
            return;
        }
        // A result of 1 means the scale has this account; any other value creates it with the
        // profile values.
        if (result == 1) {
            selectScaleUser();
        } else {
            getOpration().createNewUser(mScaleUser.getAccount(), mScaleUser.getHeight(), mScaleUser.getAge(),
                    mScaleUser.getSex());
        }
    }

    @Override
    public void onCreateNewUser(int result) {
        // A failed creation, or a missing profile, reports STATUS_RESET, which asks the screen to
        // weigh again.
        if (result == 1 && mScaleUser != null) {
            selectScaleUser();
        } else {
            notifyStatus(STATUS_RESET);
        }
    }

    @Override
    public void onSelectUserScale(int result) {
        notifyStatus(result == 1 ? STATUS_CONNECTED : STATUS_CONNECT_FAIL);
    }

    @Override
    public void onWeight(int state, double weight) {
        // Live weight values are not used; only the status changes.
        notifyStatus(STATUS_WEIGHING);
    }

    /** Turns the finished measurement into the app's Weight and hands it to the screen. */
    @Override
    public void onTestDataInfo(TestDataInfo info) {
        // Without a screen the measurement is dropped, not stored.
        if (mCallBack == null) {
            return;
        }
        database.User user = PsPushUserData.getUser();
        Weight weight = new Weight();
        weight.setUserId(PsPushUserData.getUserId());
        weight.setTime(info.getTime());
        // The scale sends values as text, and weight and body age are parsed to numbers here.
        weight.setWeight(Float.parseFloat(info.getWeight()));
        weight.setBmi(info.getBmi());
        weight.setBf(info.getBf());
        weight.setWater(info.getWatrer());
        weight.setMuscle(info.getMuscle());
        weight.setBone(info.getBone());
        weight.setBmr(info.getBmr());
        weight.setSfat(info.getSfat());
        weight.setInFat(info.getInfat());
        weight.setBodyAge(Integer.parseInt(info.getBodyage()));
        if (mScaleUser != null) {
            // The age the scale used for this weighing comes from the profile built in
            // checkUserExsit.
            weight.setAge(Integer.parseInt(mScaleUser.getAge()));
        }
        if (user != null && user.getSex() != null) {
            weight.setSex(user.getSex());
        }
        // Without a body-fat value the scale measured no impedance: the body values and the index
        // are not real, so the index stays empty and the screen asks to weigh again.
        if (Double.parseDouble(info.getBf()) > 0 && !TextUtils.isEmpty(info.getRyfitIndex())) {
            // Formatted with one decimal and a dot in any locale: 72.46 becomes "72.5" and 70.0
            // becomes "70".
            weight.setRyfitIndex(new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US))
                    .format(Double.parseDouble(info.getRyfitIndex())));
            weight.setStatus(STATUS_SUCCESS);
        } else {
            weight.setRyfitIndex("");
            weight.setStatus(STATUS_EXCEPTION);
        }
        mCallBack.callBack(weight);
    }

    @Override
    public void onResetScaleParam(int result) {
        // A successful reset is reported as STATUS_RESET, so the screen weighs again and the user
        // is stored anew.
        notifyStatus(result == 1 ? STATUS_RESET : STATUS_CONNECT_FAIL);
    }

    /**
     * This and the following callbacks are part of the interface, and the weighing flow uses none
     * of them.
     */
    @Override
    public void onSelectAllUser(Context context, Intent intent, List<User> users) {
    }

    @Override
    public void onZero(int result) {
    }

    @Override
    public void onReadMacAddress(String mac) {
    }

    @Override
    public void onPureGuestMode(int result) {
    }

    @Override
    public void onQuitPureGuestMode(int result) {
    }

    @Override
    public void onDeleteUserScale(int result) {
    }

    @Override
    public void onSelectUserScale(List<TestDataInfo> records) {
    }

    @Override
    public void onGetUserInfo(User user) {
    }

    @Override
    public void onUpdateUser(int result) {
    }

    @Override
    public void onDeleteUser(int result) {
    }

    @Override
    public void onWriteNumber(int result) {
    }

    @Override
    public void onReadNumber(String number) {
    }
}
