/*
 * A three-choice dialog shown when an unsaved run record exists. It offers to continue, save or
 * start over, and reports CONTINUE_RUNNING, SAVE_RECORD or DIRECT_EXIT to the listener. It uses
 * the same layout as MapDialogTrip but fixed texts, and the back key is ignored.
 */
package com.sylalin.app.widget.map;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import utan.renyuxian.R;

public class MapRecoverDataDialog extends Dialog implements android.view.View.OnClickListener {

	private TextView tv3;
	private TextView tv2;
	private TextView tv1;
	private OnMapDialogSelecterListener listener;
	/**
	 * Action codes passed to onMapDialogSelecter, one per option row in tv_1..tv_3 order.
	 */
	public static final int CONTINUE_RUNNING = 1;
	public static final int SAVE_RECORD = 2;
	public static final int DIRECT_EXIT = 3;
	public MapRecoverDataDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_map_trip);
		;
		tv3 = (TextView) findViewById(R.id.tv_3);
		tv2 = (TextView) findViewById(R.id.tv_2);
		tv1 = (TextView) findViewById(R.id.tv_1);

		// The title id comes from the com.liangfeizc R class rather than the app's own R.
		title = (TextView) findViewById(com.liangfeizc.R.id.title);

		tv3.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv1.setOnClickListener(this);
		initData();
	}
	private TextView title;
	private void initData() {
		// Fixed texts are set once on creation, overriding the shared layout's defaults.
		title.setText("哈喽，有一条跑步记录还未保存，还要继续吗?");
		tv1.setText("继续跑步");
		tv2.setText("保存记录");
		tv3.setText("算了，重新开始");
	}

	public void setListener(OnMapDialogSelecterListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Stays 0 for an unhandled id; the code is worked out even when no listener is set.
		int action = 0;
			switch (v.getId()) {
			case R.id.tv_1:
				action = CONTINUE_RUNNING;
				break;
			case R.id.tv_2:
				action = SAVE_RECORD;
				break;
			case R.id.tv_3:
				action = DIRECT_EXIT;
				break;
			}
			if(listener!=null){
				listener.onMapDialogSelecter(action);
			}
	}

	@Override
	public void onBackPressed() {
		// the back key must not dismiss this dialog
	}

}
