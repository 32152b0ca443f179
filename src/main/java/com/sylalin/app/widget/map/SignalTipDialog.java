/*
 * Shows a translucent dialog built from dialog_map_signal, with cancel and OK text buttons.
 * onCreate points both buttons at this class's onClick, which turns the tapped view's id into a
 * button code and hands it to the one OnDialogClick listener. The dialog does not close itself, so
 * closing is up to the listener.
 */
package com.sylalin.app.widget.map;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import utan.renyuxian.R;

public class SignalTipDialog extends Dialog implements android.view.View.OnClickListener{
	private TextView mOkBtn,mCancelBtn;
	private OnDialogClick mListener;
	public SignalTipDialog(Context context) {
		super(context,android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_map_signal);
		mCancelBtn = (TextView) findViewById(R.id.cancel_btn);
		mOkBtn = (TextView) findViewById(R.id.ok_btn);
		mCancelBtn.setOnClickListener(this);
		mOkBtn.setOnClickListener(this);
	}
	
	/**
	 * The listener is read at tap time, so it may be set before or after show; while it is null,
	 * taps are dropped.
	 */
	public void setOnDialogClick(OnDialogClick listener){
		this.mListener=listener;
	}
	@Override
	public void onClick(View v) {
		if(mListener!=null){
			// The type stays 0 for an id that matches neither button, and 0 is still passed on.
			int type=0;
			switch (v.getId()) {
			case R.id.cancel_btn:
				type=OnDialogClick.CANCEL_BTN;
				break;
			case R.id.ok_btn:
				type=OnDialogClick.CONFORM_BTN;
				break;
			default:
				break;
			}
			mListener.onDialogClickListener(type);
		}
	}
	
}
