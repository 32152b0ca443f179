/*
 * Lets the user choose one of three sport modes with check boxes, plus a time target on one tune
 * wheel and a distance target on another, and hands the choice back to the calling activity.
 * initView looks up the views, registers click handling and seeds both wheels. Each wheel's
 * listener copies the wheel's value into its result TextView. When the user confirms, taps the
 * back group or presses back, resultForActivity reads those TextViews, rejects a zero target, and
 * then sets the result and finishes.
 */
package com.sylalin.app.map.sport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.utils.StringUtils;
import com.sylalin.app.utils.system.DataUtils;
import com.sylalin.app.widget.weight.FixGestureDetectorScrollView;
import com.sylalin.app.widget.weight.GetWeightInfoTuneWheel;

import utan.renyuxian.R;

/**
 *
 * 
 *         Sport mode selection interface
 * 
 */
public class MapSportModeActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	// 三种运动模式 ： 普通模式、定时模式、定距模式
	public static String COMMON_MODE = "common_mode";
	public static String TIMING_MODE = "timing_mode";
	public static String DISTANCE_MODE = "distance_mode";
	public static String TIMING_VALUE = "timing_value";
	public static String SPORT_MODE = "sport_mode";
	/**
	 * Kept as a String because initDistanceWheel shows it in the result text unchanged and also
	 * parses it to seed the wheel.
	 */
	private static final String DEFAULT_DISTANCE = "5";
	private static final int DEFAULT_TIME = 30;
	private static final int MIN_TIME = 0;
	private static final int MAX_TIME = 180;
	private static final int MAX_DISTANCE = 50;
	private static final int MIN_DISTANCE = 0;
	public static int RESULT_CODE = 1;
	/**
	 * Tags passed to each wheel's listener, which only updates its TextView when the tag matches
	 * its own kind.
	 */
	private final int NUMBER_TYPE_TIME = 91;
	private final int NUMBER_TYPE_DISTANCE = 92;

	private ImageView iconPersion1;
	private ImageView iconPersion2;
	private ImageView iconPersion3;

	private View dividerSelectTime;
	private View divideRselectDistance;
	private CheckBox checkbox1;
	private CheckBox checkbox2;
	private CheckBox checkbox3;
	private RelativeLayout rlTopbar;
	private RelativeLayout rlBackgroup;
	private TextView tvConfirm;
	private TextView tvCenter;
	private TextView tvSelectTimeResult;
	private TextView tvSelectDistancetResult;
	private boolean isEffect = false;
	private GetWeightInfoTuneWheel wheelSelectTime;
	private GetWeightInfoTuneWheel wheelSelectDiance;
	private FixGestureDetectorScrollView scrollLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_sport_mode);
		initView();
	}

	private void initView() {
		scrollLayout = (FixGestureDetectorScrollView) findViewById(R.id.scroll_layout);
		tvConfirm = (TextView) findViewById(R.id.tv_confirm);
		wheelSelectDiance = (GetWeightInfoTuneWheel) findViewById(R.id.wheel_select_diance);
		checkbox3 = (CheckBox) findViewById(R.id.checkbox_3);
		iconPersion3 = (ImageView) findViewById(R.id.icon_persion3);
		divideRselectDistance = findViewById(R.id.divider_select_distance);
		wheelSelectTime = (GetWeightInfoTuneWheel) findViewById(R.id.wheel_select_time);
		tvSelectTimeResult = (TextView) findViewById(R.id.tv_select_time_result);
		tvSelectDistancetResult = (TextView) findViewById(R.id.tv_select_distacne_result);
		checkbox2 = (CheckBox) findViewById(R.id.checkbox_2);
		iconPersion2 = (ImageView) findViewById(R.id.icon_persion2);
		dividerSelectTime = findViewById(R.id.divider_select_time);
		checkbox1 = (CheckBox) findViewById(R.id.checkbox_1);
		iconPersion1 = (ImageView) findViewById(R.id.icon_persion1);
		rlTopbar = (RelativeLayout) findViewById(R.id.rl_top_bar);
		tvCenter = (TextView) findViewById(R.id.tv_center);
		rlBackgroup = (RelativeLayout) findViewById(R.id.rl_back_group);

		tvConfirm.setOnClickListener(this);
		checkbox1.setOnClickListener(this);
		checkbox2.setOnClickListener(this);
		checkbox3.setOnClickListener(this);
		rlBackgroup.setOnClickListener(this);
		// The time wheel starts at 30 and spans 0 to 180 whole units, with 5 passed through as the
		// wheel's model argument.
		initTimeWheel(wheelSelectTime, DEFAULT_TIME, MIN_TIME, MAX_TIME,
				tvSelectTimeResult, NUMBER_TYPE_TIME, 5);
		// The distance wheel starts at "5" and spans 0 to 50 before initDistanceWheel scales these
		// by ten, with 10 passed as the model argument.
		initDistanceWheel(wheelSelectDiance, DEFAULT_DISTANCE, MIN_DISTANCE,
				MAX_DISTANCE, tvSelectDistancetResult, NUMBER_TYPE_DISTANCE, 10);
	}

	/**
	 *            整数
	 */
	private void initTimeWheel(GetWeightInfoTuneWheel wheelView,
			int defaultValue, int minValue, int maxValue,
			final TextView resultTextView, final int numberType, int model) {
		// The text is filled before the wheel moves, so confirming without scrolling still reads
		// the default value.
		resultTextView.setText(String.valueOf(defaultValue));
		wheelView.initViewParam(defaultValue, minValue, maxValue, model);
		wheelView.setMidLineColor(0);

		wheelView
				.setValueChangeListener(new GetWeightInfoTuneWheel.OnValueChangeListener() {

					@Override
					public void onValueChange(float value) {
						if (numberType == NUMBER_TYPE_TIME) {
							// Casting to long drops any fraction, so the text always shows a whole
							// number.
							resultTextView.setText(String.valueOf((long) value));
						}
					}
				});
	}

	/**
	 * 
	 *            小数
	 */
	private void initDistanceWheel(GetWeightInfoTuneWheel wheelView,
			String defaultValue, int minValue, int maxValue,
			final TextView resultTextView, final int numberType, int model) {
		resultTextView.setText(defaultValue);
		// This wheel works in integer tenths. For example, "5" becomes 50 and the bounds become 0
		// and 500, and the listener divides by ten again, so a wheel value of 73 displays as 7.3.
		wheelView.initViewParam((int) (Float.parseFloat(defaultValue) * 10),
				minValue * 10, maxValue * 10, model);
		wheelView.setMidLineColor(0);

		wheelView
				.setValueChangeListener(new GetWeightInfoTuneWheel.OnValueChangeListener() {

					@Override
					public void onValueChange(float value) {
						if (numberType == NUMBER_TYPE_DISTANCE) {
							resultTextView.setText(StringUtils
									.getAutoDecimalFloat(value / 10));
						}
					}
				});

	}

	@Override
	public void onClick(View v) {
		// The back group and the confirm button both end the screen through the same result path.
		switch (v.getId()) {
		case R.id.rl_back_group:
		case R.id.tv_confirm:
			resultForActivity();
			break;

		// These three cases make the boxes behave like a radio group: the clicked box is forced on
		// and the others off, so clicking an already checked box leaves it checked.
		case R.id.checkbox_1:
			checkbox1.setChecked(true);
			checkbox2.setChecked(false);
			checkbox3.setChecked(false);
			break;

		case R.id.checkbox_2:
			checkbox1.setChecked(false);
			checkbox2.setChecked(true);
			checkbox3.setChecked(false);
			break;

		case R.id.checkbox_3:
			checkbox1.setChecked(false);
			checkbox2.setChecked(false);
			checkbox3.setChecked(true);
			break;
		}

	}

	private void resultForActivity() {
		// The target comes from the result TextViews rather than the wheels. It stays -1 for
		// common mode, or when no box is checked.
		String sportMode = checkChooseMode();
		float timingValue = -1;
		if (COMMON_MODE.equals(sportMode)) {
			// common mode carries no target value
		} else if (TIMING_MODE.equals(sportMode)) {
			timingValue = DataUtils.transformatFloat(tvSelectTimeResult
					.getText().toString().trim());
			// A zero target shows a toast and returns early, so no result is set and the activity
			// stays open.
			if (!checkValueEffective(timingValue)) {
				return;
			}
		} else if (DISTANCE_MODE.equals(sportMode)) {
			timingValue = DataUtils.transformatFloat(tvSelectDistancetResult
					.getText().toString().trim());
			if (!checkValueEffective(timingValue)) {
				return;
			}
		}

		Intent intent = new Intent();
		// The caller receives the mode string under SPORT_MODE and the numeric target, or -1,
		// under TIMING_VALUE.
		intent.putExtra(SPORT_MODE, sportMode);
		intent.putExtra(TIMING_VALUE, timingValue);

		setResult(RESULT_CODE, intent);
		finish();
	}

	private boolean checkValueEffective(float timingValue) {
		// Only an exact zero is refused. That is the lower bound of both wheels.
		if (timingValue == 0) {
			SylalinToast.toastShow("请选择有效数字");
			return false;
		}

		return true;
	}

	private String checkChooseMode() {
		// Boxes are tested in order 1, 2, 3 and the first checked one wins. With none checked the
		// mode is an empty string, which matches no branch in resultForActivity, so it is returned
		// with -1.
		return checkbox1.isChecked() ? COMMON_MODE : checkbox2.isChecked() ? TIMING_MODE
				: checkbox3.isChecked() ? DISTANCE_MODE : "";
	}

	@Override
	public void onBackPressed() {
		// The result is set before the default back handling runs, so pressing back returns the
		// current choice just like confirming does.
		resultForActivity();
		super.onBackPressed();
	}

	public boolean isEffect() {
		return isEffect;
	}

	public void chanageEffect() {
		this.isEffect = !this.isEffect;
	}

}
