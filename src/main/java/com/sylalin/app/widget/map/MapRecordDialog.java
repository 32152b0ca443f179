/*
 * A cancel/confirm dialog whose message says the trip will or will not be saved. It reports the
 * pressed button to an OnDialogClick listener.
 */
package com.sylalin.app.widget.map;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import utan.renyuxian.R;

public class MapRecordDialog extends Dialog implements View.OnClickListener{

	private TextView mCancelBtn, mOkBtn, mContent;
	private OnDialogClick mListener;
	
	private boolean mIsSave;
	
	public MapRecordDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_map_record);
		mCancelBtn = (TextView) findViewById(R.id.cancel_btn);
		mOkBtn = (TextView) findViewById(R.id.ok_btn);
		mContent = (TextView) findViewById(R.id.content_btn);
		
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
	
	/**
	 * change Dialog content
	 * @param isSave
	 */
	public void changeDialogContent(boolean isSave){
		// mContent is found only in onCreate, so this must run after the dialog has been created.
		if(isSave){
			mContent.setText(R.string.renyu_trip_save);
		}else{
			mContent.setText(R.string.renyu_trip_no_save);
		}
		mIsSave = isSave;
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
