/*
 * Pairs an Android BluetoothDevice with an int rs value and a byte array record, exposed through
 * plain getters and setters.
 */
package com.sylalin.app.data.chatRoom;

import android.bluetooth.BluetoothDevice;

import com.sylalin.app.data.Entry;

/**
 * @description:蓝牙
 */
public class BluetoothData extends Entry {

	private static final long serialVersionUID = 2632600139592687332L;

	private BluetoothDevice bluetoothDevice;
	private int rs;
	private byte[] record;

	public BluetoothDevice getBluetoothDevice() {
		return bluetoothDevice;
	}

	public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
		this.bluetoothDevice = bluetoothDevice;
	}

	public int getRs() {
		return rs;
	}

	public void setRs(int rs) {
		this.rs = rs;
	}

	public byte[] getRecord() {
		return record;
	}

	/**
	 * Keeps the array reference as passed, so later writes to that array show through getRecord.
	 */
	public void setRecord(byte[] record) {
		this.record = record;
	}

}
