/*
 * Row view for one Bluetooth device. It shows the device name and a line with the device address
 * and signal strength. A tap is reported to the SelectionListener as a connect request, by writing
 * an Intent onto the row's BluetoothData.
 */
package com.sylalin.app.widget.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.chatRoom.BluetoothData;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

public class ItemBluetooth extends RelativeLayout implements Populatable<Entry>,
        Selectable<Entry>, View.OnClickListener {
    private TextView mTvName;
    private TextView mTvSsi;

    private BluetoothData mData;
    private SelectionListener<Entry> mListener;

    public ItemBluetooth(Context context) {
        this(context, null);
    }

    public ItemBluetooth(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_weight_device, null);

        mTvName = (TextView) v.findViewById(R.id.tv_name);
        mTvSsi = (TextView) v.findViewById(R.id.tv_ssi);
        addView(v);
    }

    private void setData(BluetoothData data) {

        // The second line reads like "address  RSSI:value", with the value taken from getRs().
        mTvName.setText(data.getBluetoothDevice().getName());
        mTvSsi.setText(data.getBluetoothDevice().getAddress() + "  RSSI:" + data.getRs());
    }

    @Override
    public void populate(Entry data) {
        // A null entry is ignored, and any other entry must be a BluetoothData or the cast throws.
        // The click listener is attached only here, after mData is set, so clicks reach onClick
        // only once data exists.
        if (data != null) {
            mData = (BluetoothData) data;
            setData(mData);
            setOnClickListener(this);
        }

    }

    @Override
    public void setSelectable(boolean mSelectable) {
    }

    @Override
    public void setXSelected(boolean mSelected) {

    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener a tap does nothing. Otherwise the connect action is stored on the
        // shared entry, and that entry itself is passed to the listener.
        if (mListener != null) {
            Intent mIntent = new Intent();
            mIntent.setAction("renyuxian.intent.action.connect.bluetooth");
            mData.setIntent(mIntent);
            mListener.onSelectionChanged(mData, true);
        }

    }
}
