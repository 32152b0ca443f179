/*
 * Offers three actions from one screen: the back area or left button closes it, the scan image
 * opens the zxing capture activity, and the buy area opens a fixed product detail page through the
 * application object.
 */
package com.sylalin.app.ui.runmachine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.zxing.activity.MipCaptureActivity;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.widget.XButton;

import utan.renyuxian.R;

public class RunningMachineActivity extends BaseFragmentActivity implements View.OnClickListener {

	private ImageView ivscanmachine;
	private LinearLayout llclickbuymachine;
	private RelativeLayout rlbackgroup;
	private XButton btnleft;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_runmachine);
		llclickbuymachine = (LinearLayout) findViewById(R.id.ll_click_buy_machine);
		ivscanmachine = (ImageView) findViewById(R.id.iv_scan_machine);
		rlbackgroup = (RelativeLayout) findViewById(R.id.rl_back_group);
		btnleft = (XButton) findViewById(R.id.btn_left);
		rlbackgroup.setOnClickListener(this);
		btnleft.setOnClickListener(this);
		ivscanmachine.setOnClickListener(this);
		llclickbuymachine.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both back controls share one case and simply finish the activity.
		case R.id.rl_back_group:
		case R.id.btn_left:
			finish();
			break;

		case R.id.iv_scan_machine:
			Intent intent = new Intent(RunningMachineActivity.this,
					MipCaptureActivity.class);
			// Started without a request code, so no scan result comes back to this activity.
			startActivity(intent);
			break;
		case R.id.ll_click_buy_machine:
			// The product is picked by a fixed id string passed to the application's detail
			// helper.
			SylalinApplication.getInstance().gotoProductDetail("726");
			break;
		default:
			break;
		}
	}

}
