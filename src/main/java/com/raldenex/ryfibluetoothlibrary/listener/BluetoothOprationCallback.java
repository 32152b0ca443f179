/*
 * Lists every report BluetoothOpration makes. Link events come with the Context and Intent of the
 * broadcast behind them, and each decoded answer from the scale arrives through its own method as
 * an int result, a parsed value or entity, or null for none. The two onSelectUserScale methods
 * differ only by argument type, a list of records or an int result.
 */
package com.raldenex.ryfibluetoothlibrary.listener;

import android.content.Context;
import android.content.Intent;

import com.raldenex.ryfibluetoothlibrary.entity.TestDataInfo;
import com.raldenex.ryfibluetoothlibrary.entity.User;

import java.util.List;

/**
 * What BluetoothOpration reports from the scale's answers. Result codes are 1 (done), 0 (refused)
 * and -1 (any other answer) unless a method says otherwise.
 */
public interface BluetoothOprationCallback {

    /**
     * Gets the context and intent of the broadcast that reported the lost link.
     */
    void onDisconnected(Context context, Intent intent);

    /** The scale accepted the time reply: it is ready for commands. */
    void onConnectSuccess(Context context, Intent intent);

    /** The users stored on the scale (empty when it holds none). */
    void onSelectAllUser(Context context, Intent intent, List<User> users);

    void onZero(int result);

    /** The scale's MAC address, "AA:BB:CC:DD:EE:FF". */
    void onReadMacAddress(String mac);

    void onResetScaleParam(int result);

    void onPureGuestMode(int result);

    void onQuitPureGuestMode(int result);

    void onDeleteUserScale(int result);

    /** A live weight while the user stands on the scale, in kilograms. */
    void onWeight(int state, double weight);

    /** The history records of one user, or null when the scale holds none. */
    void onSelectUserScale(List<TestDataInfo> records);

    /** The answer to selecting a user for the next measurement. */
    void onSelectUserScale(int result);

    /** A completed live measurement. */
    void onTestDataInfo(TestDataInfo info);

    /** The profile stored under a number, or null when none is. */
    void onGetUserInfo(User user);

    void onUserIsExist(int result);

    void onUpdateUser(int result);

    void onDeleteUser(int result);

    /** 0 to 3, the scale's answer to creating a user. */
    void onCreateNewUser(int result);

    void onWriteNumber(int result);

    /** The number read from the scale, six hex digits. */
    void onReadNumber(String number);
}
