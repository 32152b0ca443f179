/*
 * Lets the user pick a weight on a tuning wheel and hands it back to the calling screen as a float
 * result. onCreate chooses the starting value, either the newest stored weight or a default based
 * on the user's sex field, and initView then sets up the wheel and the label. The wheel callback
 * keeps mDisplayValue and the label in step. The finish button divides mDisplayValue by ten and
 * returns it, while the back button closes the screen without setting a result.
 */
package com.sylalin.app.ui.weight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.widget.weight.NewTuneWheel;
import com.sylalin.app.widget.wheel.TimeWheelMain;
import com.sylalin.db.repository.function.WeightFunctionRepository;

import database.User;
import database.Weight;

import utan.renyuxian.R;

public class WeightManuallyWeightActivity extends BaseFragmentActivity implements View.OnClickListener, TimeWheelMain.WheelChangingListener {
	private TextView mWeightManuallySize;

	/**
	 * Passed to the wheel as its upper limit whatever the user's sex.
	 */
	private final int mMaleMaxWeight = 150;
	
	private NewTuneWheel mTuneWheel;
	
	private float mWeightValue = 0;
	// wheel value, in tenths of the weight unit
	private float mDisplayValue = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weight_manually);
		
		Weight mWeight = WeightFunctionRepository.getNewWeightByWeightIdDesc();
        if(mWeight != null){
    		mWeightValue = mWeight.getWeight();
    		// Scales the stored weight to wheel units, e.g. 62.5 becomes 625.
    		mDisplayValue = mWeightValue * 10;
        }else{
        	User mUser = PsPushUserData.getUser();
    		// mWeightValue is still its initial zero here, so a default is always chosen: sex 0
    		// gives 45, sex 1 gives 65, any other value 60.
    		if( mWeightValue == 0 ){
				if( mUser.getSex() == 0 ){
					mWeightValue = 45;
					mDisplayValue = 450;
				}else if( mUser.getSex() == 1 ){
					mWeightValue = 65;
					mDisplayValue = 650;	
				}else{
					mWeightValue = 60;
					mDisplayValue = 600;	
				}
        	}
    	}

        initView();
	}

	private void initView(){
		mWeightManuallySize = (TextView) findViewById(R.id.weight_manually_size);
		
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_finished).setOnClickListener(this);

		mTuneWheel = (NewTuneWheel)findViewById(R.id.weight_size);
		
		mTuneWheel.setLineColor(getResources().getColor(R.color.weight_curve_fat_rate_line));
		mTuneWheel.setTextColor(getResources().getColor(R.color.weight_curve_fat_rate_line));
		mTuneWheel.setMidLineColor(getResources().getColor(R.color.weight_curve_fat_rate_line));
		
		mTuneWheel.initViewParam(mWeightValue, mMaleMaxWeight);		
		mTuneWheel.setValueChangeListener(new NewTuneWheel.OnValueChangeListener() {
			
			@Override
			public void onValueChange(int value) {
				mDisplayValue = value;
				// The label shows the value divided by ten, e.g. 625 shows "62.5".
				setWeightValue(value);
			}
		});
        
        // Shows the float as is before the wheel moves, e.g. "45.0".
        mWeightManuallySize.setText(String.valueOf(mWeightValue));
	}
	
	private void setWeightValue(int value){
		String mValue = String.valueOf(value / 10.0);		
		mWeightManuallySize.setText(mValue);
	}
	@Override
	public void onChanged(int index) {
	}
	
	@Override	
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			finish();
			break;

		case R.id.btn_finished:
			// If the wheel was never moved this is still the value chosen in onCreate, so the
			// starting weight is returned.
			float  mWeightData = mDisplayValue;

			setResult(RESULT_OK,new Intent().putExtra("renyuxian.intent.extra.manually.weight.size" ,  (float)(mWeightData / 10.0)));
			finish();
			break;
		default:
			break;
		}

	}

}
