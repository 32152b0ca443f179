/*
 * A two-button dialog on a translucent, title-less theme. It reports cancel or confirm to an
 * OnDialogClick listener.
 */
package com.sylalin.app.widget.map;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import utan.renyuxian.R;

public class MapDialog extends Dialog implements View.OnClickListener{

	private TextView mCancelBtn, mOkBtn;
	private OnDialogClick mListener;
	
	public MapDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The button fields are set only when onCreate runs, on the dialog's first creation.
		setContentView(R.layout.dialog_map_sport);
		mCancelBtn = (TextView) findViewById(R.id.cancel_btn);
		mOkBtn = (TextView) findViewById(R.id.ok_btn);
		
		mCancelBtn.setOnClickListener(this);
		mOkBtn.setOnClickListener(this);
	}

	/**
	 * setOnDialogClick
	 * @param mListener
	 */
	public void setOnDialogClick(OnDialogClick mListener) {
		this.mListener = mListener;
	}

	@Override
	public void onClick(View v) {
		if(mListener != null){
			// Stays 0 for any view id other than the two buttons.
			int action = 0;
			switch (v.getId()) {
			case R.id.cancel_btn:
				action = OnDialogClick.CANCEL_BTN;
				break;
			case R.id.ok_btn:
				action = OnDialogClick.CONFORM_BTN;
				break;
			}
			mListener.onDialogClickListener(action);
		}
	}

}
