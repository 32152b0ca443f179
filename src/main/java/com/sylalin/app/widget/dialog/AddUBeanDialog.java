/*
 * A translucent, title-less dialog that shows a tip amount and a line naming the recipient;
 * touching outside it closes it. Its text views are looked up in onCreate, so setView can only be
 * used after the dialog has been created, for example after show().
 */
package com.sylalin.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import utan.renyuxian.R;

public class AddUBeanDialog extends Dialog{
	private TextView rewardNum;
	private TextView userName;
	
	public AddUBeanDialog(Context context) {
		this(context,0);
	}
	
	public AddUBeanDialog(Context context, int theme) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_square_reward_u_dou);
		rewardNum = (TextView) findViewById(R.id.rewardNum);
		userName = (TextView) findViewById(R.id.userName);
		setCanceledOnTouchOutside(true);
	}
	
	public void setView(int uBeanNum,String name){
		rewardNum.setText(String.valueOf(uBeanNum));
		userName.setText("您打赏了"+name);
	}
	

}
