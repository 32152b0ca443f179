/*
 * A list row that shows one Bluetooth device entry and reports taps to a selection listener.
 * populate casts the entry to BluetoothData, fills in the name and address lines, and only then
 * enables clicks. A click tags the data with the connect-bluetooth action and passes it to the
 * listener.
 */
package com.sylalin.app.ui.tab;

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

public class ItemBluetooth extends RelativeLayout implements Populatable<Entry>, Selectable<Entry>, View.OnClickListener {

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
		// Inflating with a null root drops the layout's own layout_ attributes. The inflated view
		// becomes this layout's single child.
		View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_weight_device, null);
		mTvName = (TextView) convertView.findViewById(R.id.tv_name);
		mTvSsi = (TextView) convertView.findViewById(R.id.tv_ssi);

		addView(convertView);
	}

	private void setData(BluetoothData data) {
		mTvName.setText(data.getBluetoothDevice().getName());
		// The second line joins the address and the getRs value; for example, a value of -60 gives
		// "<address>  RSSI:-60".
		mTvSsi.setText(data.getBluetoothDevice().getAddress() + "  RSSI:" + data.getRs());
	}

	@Override
	public void populate(Entry data) {
		if (data != null) {
			mData = (BluetoothData) data;
			setData(mData);
			// The click listener is attached only after non-null data is stored, so onClick never
			// runs with mData unset.
			setOnClickListener(this);
		}
	}

	@Override
	public void setSelectable(boolean selectable) {

	}

	@Override
	public void setXSelected(boolean checked) {

	}

	@Override
	public void setSelectionListener(SelectionListener<Entry> listener) {
		this.mListener = listener;
	}

	/**
	 * Uses the app's own Intent model class rather than Android's. When no listener is set, clicks
	 * do nothing.
	 */
	@Override
	public void onClick(View v) {
		if(mListener !=null){
			Intent intent = new Intent();
			intent.setAction("renyuxian.intent.action.connect.bluetooth");
			mData.setIntent(intent);
			mListener.onSelectionChanged(mData, true);
		}
	}
}
