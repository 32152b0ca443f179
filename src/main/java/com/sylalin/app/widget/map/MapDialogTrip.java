/*
 * A three-choice dialog whose first two labels and reported action codes depend on setBillType.
 * Billed mode reports 1-3, and any other type reports 4-6. setBillType must be called before the
 * dialog is first created, since onCreate reads type once through initData.
 */
package com.sylalin.app.widget.map;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import utan.renyuxian.R;

public class MapDialogTrip extends Dialog implements android.view.View.OnClickListener{
	
	private TextView tv3;
	private TextView tv2;
	private TextView tv1;
	private OnMapDialogSelecterListener listener;

	
	/**
	 * Values for setBillType; any value other than MAP_DIALOG_TRIP_IS_BILL is handled as not
	 * billed.
	 */
	public static final int MAP_DIALOG_TRIP_IS_BILL = 1;
	
	public static final int MAP_DIALOG_TRIP_NOT_BILL = 0;
	
	/**
	 * 已经生成行程
	 */
	public static final int MAP_DIALOG_TRIP_IS_BILL_ONE = 1;
	/**
	 * 已经生成行程
	 */
	public static final int MAP_DIALOG_TRIP_IS_BILL_TWO = 2;
	/**
	 * 已经生成行程
	 */
	public static final int MAP_DIALOG_TRIP_IS_BILL_THREE= 3;
	
	/**
	 * 没生成行程
	 */
	public static final int MAP_DIALOG_TRIP_NOT_BILL_ONE = 4;

	/**
	 * 没生成行程
	 */
	public static final int MAP_DIALOG_TRIP_NOT_BILL_TWO = 5;
	
	public static final int MAP_DIALOG_TRIP_NOT_BILL_THREE = 6;


	/**
	 * Defaults to 0, so the not-billed labels and codes apply unless setBillType is called.
	 */
	private int type;
	private TextView title;
	
	public MapDialogTrip(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_map_trip);;
		tv3 = (TextView) findViewById(R.id.tv_3);
		tv2 = (TextView) findViewById(R.id.tv_2);
		tv1 = (TextView) findViewById(R.id.tv_1);
		
		title = (TextView) findViewById(com.liangfeizc.R.id.title);
		
		tv3.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv1.setOnClickListener(this);
		// The labels are fixed here, so changing type after creation changes the reported codes
		// but not the text.
		initData();
	}
	
	public void setBillType(int type){
		this.type = type;
	}
	
	private void initData(){
		// Only the first two labels are set; tv3 keeps its layout text in both modes.
		if(type == MapDialogTrip.MAP_DIALOG_TRIP_IS_BILL){
			tv1.setText("保存记录并退出");
			tv2.setText("直接退出");
		}else{
			tv1.setText("找蜜蜜");
			tv2.setText("找商城");
		}
			
	}
	
	public void setListener(OnMapDialogSelecterListener listener){
		this.listener = listener;
	}

	@Override
	public void onClick(View v){
		if(listener!=null){
			// Stays -1 for any id not handled by the switch.
			int action = -1;
			switch (v.getId()) {
			case R.id.tv_1:
				action = actionType(v.getId());
				break;
			case R.id.tv_2:
				action = actionType(v.getId());
				break;
			case R.id.tv_3:
				action = actionType(v.getId());
				break;
			}
			listener.onMapDialogSelecter(action);
		}
	}
	
	/**
	 * Example: type=1 with tv_2 returns 2, and type=0 with tv_2 returns 5. An unknown id returns
	 * -1.
	 */
	private int actionType(int id){
		int action = -1;
		if(type == MapDialogTrip.MAP_DIALOG_TRIP_IS_BILL){
			switch (id) {
			case R.id.tv_1:
				action = MapDialogTrip.MAP_DIALOG_TRIP_IS_BILL_ONE;
				break;
			case R.id.tv_2:
				action = MapDialogTrip.MAP_DIALOG_TRIP_IS_BILL_TWO;
				break;
			case R.id.tv_3:
				action = MapDialogTrip.MAP_DIALOG_TRIP_IS_BILL_THREE;
				break;
			}
		}else{
			switch (id) {
			case R.id.tv_1:
				action = MapDialogTrip.MAP_DIALOG_TRIP_NOT_BILL_ONE;
				break;
			case R.id.tv_2:
				action = MapDialogTrip.MAP_DIALOG_TRIP_NOT_BILL_TWO;
				break;
			case R.id.tv_3:
				action = MapDialogTrip.MAP_DIALOG_TRIP_NOT_BILL_THREE;
				break;
			}
		}
		return action;
	}
	

}
