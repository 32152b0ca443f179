/*
 * Renders one day of a user's clock-in record as a row in a user-center list. The row has a date
 * header, three meal photo slots, a weight card with body-composition readings, sport and running
 * calorie summaries with nested lists, and intake and burn totals. populate stores the
 * CenterTimerData in mData before setData fills the views, because the helpers read mData for
 * owner checks and show flags. Clicks change only those show flags; the shared click listener
 * picks an action string, wraps it in the app's Intent model, attaches it to mData and reports
 * mData through the outer SelectionListener. The owner is the user whose id equals
 * PsPushUserData.getUserId(); other viewers are treated as visitors and see fewer controls.
 */
package com.sylalin.app.widget.usercenter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.daka.DakaRunning;
import com.sylalin.app.data.usercenter.CenterTimerData;
import com.sylalin.app.data.weight.WeightDakaData;
import com.sylalin.app.model.Intent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.image.ImageResUtils;
import com.sylalin.app.utils.system.DataUtils;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.utils.system.SignTimeUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;
import com.ixnefen.app.sdk.utancommon.log.L;

import database.SportInfo;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

import utan.renyuxian.R;

/**
 * The row is populated with an Entry that populate casts to CenterTimerData, so any other Entry
 * subtype passed in fails with a ClassCastException.
 */
public class ItemUserCenterTimer extends LinearLayout implements
		Populatable<Entry>, Selectable<Entry> {

	/**
	 * Set by populate and read by nearly every method and by the click listener, so it must be
	 * non-null before setData or any helper runs.
	 */
	private CenterTimerData mData;
	private TextView mTvSportView, mTvRunning;
	private boolean mIsFirstRun = true;
	private RelativeLayout mRLrunning;
	private ProgressBar mProgressBar;
	private ProgressBar mRuningProgress;

	private EntryAdapter mEntryAdapter;
	private EntryAdapter mRuningAdapter;

	private ListView mSubList;
	private ListView mRuningList;

	private ImageView mCameraImg;
	private ImageView mIvLabelView;
	private ImageView mIvSportLableView;

	private ImageView mIvRuningSportLabel;
	private ImageView mIvRefreshView;
	private ImageView mGraphicView;
	private TextView mTvWeightView;
	private TextView mTvTimeView;
	private TextView mTvRyFitValueView;
	private TextView mTvFatValueView;
	private TextView mTvInfatValueView;
	private TextView mSkinfatValueView;
	private TextView mWaterValueView;
	private TextView mMuscleValueView;
	private TextView mBoneValueView;
	private TextView mBmiValueView;
	private TextView mBodyageValueView;
	private TextView mBaseValueView;
	private LinearLayout mWeightLayout;
	private RelativeLayout mCalorieLayout;
	private TextView mTvCalorie, mBurnCalorie;
	private LinearLayout mLlLableClick, mLlLableSportClick,
			mLlLableRuningClick;
	private View mRyFitView;
	private RelativeLayout mSportDakaTop;
	private RelativeLayout mWeightTop;
	private TextView mSportDakaUintCal;
	private SimpleDraweeView mWeightImg;
	private ImageView mIvShareSport;
	private RelativeLayout mRlCameraContain;
	private Animation animation;
	private SimpleDraweeView mIvBreakFastView;
	private SimpleDraweeView mIvLunchView;
	private SimpleDraweeView mIvDinnerView;
	private TextView mTvNoMealsDaka;
	private LinearLayout mMealDakaLayout;
	private String TAG = "ItemUserCenterTimer.java";

	/**
	 * The outer listener that receives every click as onSelectionChanged(mData, flag); clicks are
	 * dropped while it is null.
	 */
	private SelectionListener<Entry> mListener;

	private Handler mHandle = new Handler();

	public ItemUserCenterTimer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ItemUserCenterTimer(Context context) {
		this(context, null);
	}

	private void init() {
		// The view is inflated with a null root and then added as a child, so the layout_*
		// attributes on the XML root are not applied from a parent at inflate time.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.item_usercenter_timer, null);
		initView(view);
		addView(view);
	}

	private void initView(View convertView) {

		// Both adapters are created once per row view, and each populate refills them.
		mEntryAdapter = new EntryAdapter(getContext());
		mRuningAdapter = new EntryAdapter(getContext());
		// The sport adapter gets the forwarding mSelectionListener, so it always reaches the
		// current mListener. The running adapter is given mListener itself in setContainRunning,
		// so it only sees a new listener after the next populate.
		mEntryAdapter.setSelectionListener(mSelectionListener);
		mSportDakaUintCal = (TextView) convertView.findViewById(R.id.tv_kal);
		mWeightLayout = (LinearLayout) convertView
				.findViewById(R.id.ll_weight_daka);
		mCalorieLayout = (RelativeLayout) convertView
				.findViewById(R.id.ll_calorie);
		mProgressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
		mRuningProgress = (ProgressBar) convertView
				.findViewById(R.id.progressBar_running);

		mSubList = (ListView) convertView.findViewById(R.id.lv_sport);
		mSubList.setAdapter(mEntryAdapter);
		mWeightTop = (RelativeLayout) convertView
				.findViewById(R.id.rl_weight_top);
		mSportDakaTop = (RelativeLayout) convertView
				.findViewById(R.id.rl_sport_daka_top);
		mRLrunning = (RelativeLayout) convertView.findViewById(R.id.rl_running);
		mRuningList = (ListView) convertView.findViewById(R.id.lv_runing);
		mRuningList.setFocusable(false);
		mRuningList.requestFocus();
		mRuningList.setAdapter(mRuningAdapter);
		mRyFitView = convertView.findViewById(R.id.layout_body);
		mIvRefreshView = (ImageView) convertView.findViewById(R.id.iv_refresh);
		mLlLableClick = (LinearLayout) convertView
				.findViewById(R.id.ll_lable_click);
		mLlLableSportClick = (LinearLayout) convertView
				.findViewById(R.id.ll_lable_sport_click);
		mLlLableRuningClick = (LinearLayout) convertView
				.findViewById(R.id.ll_lable_running_click);
		mIvLabelView = (ImageView) convertView.findViewById(R.id.iv_lable);
		mIvSportLableView = (ImageView) convertView
				.findViewById(R.id.iv_sport_lable);
		mIvRuningSportLabel = (ImageView) convertView
				.findViewById(R.id.iv_running_label);
		mWeightImg = (SimpleDraweeView) convertView
				.findViewById(R.id.iv_weight_daka_picture1);
		mCameraImg = (ImageView) convertView
				.findViewById(R.id.iv_weight_daka_picture);

		mIvBreakFastView = (SimpleDraweeView) convertView
				.findViewById(R.id.iv_breakfast);
		mIvLunchView = (SimpleDraweeView) convertView
				.findViewById(R.id.iv_lunch);
		mIvDinnerView = (SimpleDraweeView) convertView
				.findViewById(R.id.iv_dinner);

		mIvBreakFastView.setOnClickListener(listener);
		mIvLunchView.setOnClickListener(listener);
		mIvDinnerView.setOnClickListener(listener);

		mTvWeightView = (TextView) convertView.findViewById(R.id.tv_wight);
		mTvCalorie = (TextView) convertView.findViewById(R.id.tv_calorie);
		mBurnCalorie = (TextView) convertView.findViewById(R.id.tv_burn_calorie);
		mTvRunning = (TextView) convertView.findViewById(R.id.tv_running);
		mTvTimeView = (TextView) convertView.findViewById(R.id.tv_time);
		mTvSportView = (TextView) convertView.findViewById(R.id.tv_sport);
		mTvRyFitValueView = (TextView) convertView
				.findViewById(R.id.tv_ryfit_value);
		mTvFatValueView = (TextView) convertView
				.findViewById(R.id.tv_bodyfat_value);
		mTvInfatValueView = (TextView) convertView
				.findViewById(R.id.tv_infat_value);
		mSkinfatValueView = (TextView) convertView
				.findViewById(R.id.tv_skinfat_value);
		mWaterValueView = (TextView) convertView
				.findViewById(R.id.tv_water_value);
		mMuscleValueView = (TextView) convertView
				.findViewById(R.id.tv_muscle_value);
		mBaseValueView = (TextView) convertView.findViewById(R.id.tv_base_value);
		mBodyageValueView = (TextView) convertView
				.findViewById(R.id.tv_bodyage_value);
		mBmiValueView = (TextView) convertView.findViewById(R.id.tv_bmi_value);
		mBoneValueView = (TextView) convertView
				.findViewById(R.id.tv_bone_value);
		mGraphicView = (ImageView) convertView
				.findViewById(R.id.iv_show_graphic);

		mIvShareSport = (ImageView) convertView
				.findViewById(R.id.iv_share_sport);
		mWeightImg.setOnClickListener(listener);
		mCameraImg.setOnClickListener(listener);
		mTvTimeView.setOnClickListener(listener);
		// The camera icon starts hidden and is shown only by setWeightImg, for the owner when the
		// weight record has no photo.
		mCameraImg.setVisibility(GONE);

		animation = AnimationUtils.loadAnimation(getContext(),
				R.anim.usercenter_onrefresh_rotate_bg);
		// fillAfter keeps the refresh icon at its last rotated frame until populate clears the
		// animation, and the linear interpolator keeps the spin speed constant.
		animation.setFillAfter(true);
		LinearInterpolator lir = new LinearInterpolator();
		animation.setInterpolator(lir);
		 
	}
	/**
	 * Callbacks that toggle the two spinners; the click listener stores an instance on mData so
	 * whatever handles the sport refresh actions can show and hide them.
	 */
	public interface ProgressControl {
		void progressControl();

		void runningProgressControl();
	};

	private ProgressControl progressControl = new ProgressControl() {

		@Override
		public void progressControl() {
			// Flips only between VISIBLE and GONE; a bar that is INVISIBLE is left unchanged. The
			// running variant below works the same way.
			if (mProgressBar.getVisibility() == View.VISIBLE) {
				mProgressBar.setVisibility(View.GONE);
			} else if (mProgressBar.getVisibility() == View.GONE) {
				mProgressBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void runningProgressControl() {
			if (mRuningProgress.getVisibility() == View.VISIBLE) {
				mRuningProgress.setVisibility(View.GONE);
			} else if (mRuningProgress.getVisibility() == View.GONE) {
				mRuningProgress.setVisibility(View.VISIBLE);
			}
		}

	};

	/**
	 * Fills every section from the record, in place. Because rows are recycled, each branch resets
	 * the visibility and click listener it may have changed before, and any case left out keeps a
	 * stale value.
	 */
	private void setData(CenterTimerData centerTimerData) {
		if (centerTimerData.getUserId().equals(PsPushUserData.getUserId())) {

			mIvShareSport.setVisibility(View.VISIBLE);
		} else {
			mIvShareSport.setVisibility(View.GONE);
		}

		mTvTimeView.setText(DateUtils.getPointTime(centerTimerData
				.getDayTime()));
		// getDayTime is multiplied by 1000L, so it is in seconds. The refresh icon appears only
		// when that day is today and the viewer is the owner.
		if (DateUtils.getCurrentDate().equals(
				DateUtils.transferLongToDate(centerTimerData.getDayTime() * 1000L))) {
			if (PsPushUserData.getUserId().equals(mData.getUserId())) {
				mIvRefreshView.setVisibility(View.VISIBLE);
			} else {
				mIvRefreshView.setVisibility(View.GONE);
			}
		} else {
			mIvRefreshView.setVisibility(View.GONE);
		}

		// The three meal slots are reset to their placeholder icons first, so meals not in the
		// clock-in list keep the placeholder.
		mIvBreakFastView.setImageURI(ImageResUtils
				.getResourceUri(R.drawable.icon_breakfast));
		mIvLunchView.setImageURI(ImageResUtils
				.getResourceUri(R.drawable.icon_lunch));
		mIvDinnerView.setImageURI(ImageResUtils
				.getResourceUri(R.drawable.icon_dinner));

		if (centerTimerData.getClockInOfMeals() != null
				&& centerTimerData.getClockInOfMeals().size() > 0) {

			// Each entry is "<meal>:<uri>". An entry with an empty URI part falls back to the
			// placeholder, and when two entries share a prefix the later one wins.
			for (String str : centerTimerData.getClockInOfMeals()) {
				String img = null;
				if (str.startsWith("breakfast:")) {
					img = str.substring("breakfast:"
							.length());
					if (!TextUtils.isEmpty(img)) {
						mIvBreakFastView.setImageURI(Uri.parse(img));
					} else {
						mIvBreakFastView.setImageURI(ImageResUtils
								.getResourceUri(R.drawable.icon_breakfast));
					}
				} else if (str.startsWith("lunch:")) {
					img = str
							.substring("lunch:".length());
					if (!TextUtils.isEmpty(img)) {
						mIvLunchView.setImageURI(Uri.parse(img));
					} else {
						mIvLunchView.setImageURI(ImageResUtils
								.getResourceUri(R.drawable.icon_lunch));
					}
				} else if (str.startsWith("dinner:")) {
					img = str
							.substring("dinner:".length());
					if (!TextUtils.isEmpty(img)) {
						mIvDinnerView.setImageURI(Uri.parse(img));
					} else {
						mIvDinnerView.setImageURI(ImageResUtils
								.getResourceUri(R.drawable.icon_dinner));
					}
				}
			}
		}
		if (centerTimerData.getWeightDakaData() != null) {
			mWeightLayout.setVisibility(VISIBLE);
			mLlLableClick.setOnClickListener(listener);
			mIvLabelView.setVisibility(VISIBLE);
			// A weight of 0 counts as "not weighed". The row then shows "- -" and hides the expand
			// arrow, photo and body panel. Only the owner gets a click on the header, which raises
			// the weight machine action.
			if (centerTimerData.getWeightDakaData().getWeight() == 0f) {
				mTvWeightView.setText("- -");
				mIvLabelView.setVisibility(GONE);
				mCameraImg.setVisibility(GONE);
				mWeightImg.setVisibility(GONE);
				mLlLableClick.setOnClickListener(null);
				if (mData.getUserId().equals(PsPushUserData.getUserId())) {
					mWeightTop.setOnClickListener(listener);
				}
				mRyFitView.setVisibility(View.GONE);
			} else {
				mWeightTop.setOnClickListener(null);
				mIvLabelView.setVisibility(VISIBLE);
				// A float concatenated with "kg", so 62.5f shows as "62.5kg".
				mTvWeightView.setText(centerTimerData.getWeightDakaData()
						.getWeight() + "kg");
				// The owner always gets the body panel; a visitor gets it only when the record's
				// share flag allows.
				if (PsPushUserData.getUserId().equals(mData.getUserId())) {
					setRyFitValue(centerTimerData.getWeightDakaData());
				} else {
					setDakaDataOfVisitor(centerTimerData.getWeightDakaData());
				}
			}
		} else {
			mRyFitView.setVisibility(View.GONE);
			mLlLableClick.setOnClickListener(null);
			setNoDakaDataOfVisitor();
		}

		// A sport calorie total of 0 hides the unit and the expand arrow. Only the owner can then
		// tap the header to start a sport record.
		if (centerTimerData.getCalculateCaloric() == 0) {
			if (mData.getUserId().equals(PsPushUserData.getUserId())) {
				mSportDakaTop.setOnClickListener(listener);
			}
			mTvSportView.setText("- -");
			mSportDakaUintCal.setVisibility(GONE);
			mLlLableSportClick.setOnClickListener(null);
			mIvSportLableView.setVisibility(GONE);
		} else {
			mSportDakaUintCal.setVisibility(VISIBLE);
			mTvSportView.setText(centerTimerData.getCalculateCaloric() + "cal");
			mSportDakaTop.setOnClickListener(null);
			mLlLableSportClick.setOnClickListener(listener);
			mIvSportLableView.setVisibility(VISIBLE);
		}

		// The running section is hidden when the total is empty or parses to 0, yet the text below
		// is still set, for example "0cal".
		if (TextUtils.isEmpty(centerTimerData.getTotalCaloric())
				|| DataUtils.transformatDouble(centerTimerData
						.getTotalCaloric()) == 0) {
			mRLrunning.setVisibility(GONE);
			mLlLableRuningClick.setOnClickListener(null);
		} else {
			mRLrunning.setVisibility(VISIBLE);
			mLlLableRuningClick.setOnClickListener(listener);
		}
		// Only the view is hidden; the running total text is still set.
		mTvRunning.setText(centerTimerData.getTotalCaloric() + "cal");
		// add sport daka

		if (centerTimerData.getSportInfos() != null) {
			setContainSport(centerTimerData.getSportInfos());
		} else {
			mSubList.setVisibility(GONE);
		}

		// add running daka

		if (centerTimerData.getDakaRunnings() != null) {
			setContainRunning(centerTimerData.getDakaRunnings());
		} else {
			mRuningList.setVisibility(GONE);
		}

		mCalorieLayout.setVisibility(VISIBLE);
		// The ternary binds as cond ? "--" : ("" + value), so "350" shows as "350" while "0" or an
		// empty value shows "--". The burn total below follows the same rule.
		mTvCalorie
				.setText(DataUtils.transformatDouble(centerTimerData
						.getIntakeOfCaloric()) == 0
						|| TextUtils.isEmpty(centerTimerData
								.getIntakeOfCaloric()) ? "--" : ""
						+ centerTimerData.getIntakeOfCaloric());
		mBurnCalorie
				.setText(DataUtils.transformatDouble(centerTimerData
						.getBurnOfCaloric()) == 0
						|| TextUtils.isEmpty(centerTimerData
								.getBurnOfCaloric()) ? "--" : ""
						+ centerTimerData.getBurnOfCaloric());
	}

	/**
	 * Replaces the running list contents with the given items. Each item is stamped with the
	 * record owner's id and with ItemUserCenterRunSportView's class name as its view name.
	 * Visibility follows mData.isRunningSport(), the flag the running header toggles.
	 */
	public void setContainRunning(List<DakaRunning> dakaRunnings) {

		mRuningAdapter.clear();
		mRuningAdapter.setSelectionListener(mListener);
		for (DakaRunning entry : dakaRunnings) {
			entry.setUserId(mData.getUserId());
			entry.setViewName(ItemUserCenterRunSportView.class.getName());
			mRuningAdapter.add(entry);
		}
		if (!mData.isRunningSport()) {
			mRuningList.setVisibility(GONE);
		} else {
			mRuningList.setVisibility(VISIBLE);
		}
		// The list is sized from its rows before the adapter is notified, so this order must stay
		// as it is when changing the method.
		ScreenUtils.setListViewHeightBasedOnChildren(mRuningList);
		mRuningAdapter.notifyDataSetChanged();
	}

	/**
	 * Same refill as setContainRunning for sport items, tagged with ItemUserCenterSportDaka's
	 * class name and shown according to mData.isShowSport().
	 */
	public void setContainSport(List<SportInfo> sportInfos) {
		mEntryAdapter.clear();
		for (SportInfo entry : sportInfos) {
			entry.setViewName(ItemUserCenterSportDaka.class.getName());
			mEntryAdapter.add(entry);
		}
		if (!mData.isShowSport()) {
			mSubList.setVisibility(GONE);
		} else {
			mSubList.setVisibility(VISIBLE);
		}
		ScreenUtils.setListViewHeightBasedOnChildren(mSubList);
		mEntryAdapter.notifyDataSetChanged();
	}

	/**
	 * For a visitor, a share flag of 1 hides the whole weight card and its expand click. Any other
	 * value shows the body panel as it does for the owner.
	 */
	private void setDakaDataOfVisitor(WeightDakaData dakaData) {
		mCameraImg.setVisibility(View.GONE);
		if (dakaData.getIsShare() == 1) {
			mLlLableClick.setOnClickListener(null);
			mRyFitView.setVisibility(View.GONE);
			mWeightLayout.setVisibility(View.GONE);
			mIvLabelView.setImageResource(R.drawable.icon_wight_pop);
			mWeightImg.setVisibility(View.GONE);
		} else {
			setRyFitValue(dakaData);
		}
	}

	private void setNoDakaDataOfVisitor() {
		mIvLabelView.setVisibility(View.GONE);
		mTvWeightView.setText("- -");
	}

	/**
	 * Applies the saved expand state from mData: btn_up with the panel shown, btn_down with it
	 * hidden. It then fills the values either way.
	 */
	private void setRyFitValue(WeightDakaData dakaData) {
		if (mData.isShowRyfit()) {
			mIvLabelView.setImageResource(R.drawable.btn_up);
			mRyFitView.setVisibility(View.VISIBLE);
		} else {
			mIvLabelView.setImageResource(R.drawable.btn_down);
			mRyFitView.setVisibility(View.GONE);
		}
		setRyfitWeightData(dakaData);
	}

	/**
	 * A photo is shown when either a local path or a remote URL exists; otherwise only the owner
	 * sees the camera icon to add one. When both exist, the local file is loaded in preference to
	 * the URL.
	 */
	private void setWeightImg(WeightDakaData dakaData) {
		if (!TextUtils.isEmpty(dakaData.getImg())
				|| !TextUtils.isEmpty(dakaData.getWeightImgLocal())) {
			mCameraImg.setVisibility(View.GONE);
			mWeightImg.setVisibility(View.VISIBLE);
		} else {
			if (PsPushUserData.getUserId().equals(mData.getUserId())) {
				mCameraImg.setVisibility(View.VISIBLE);
				mWeightImg.setVisibility(View.GONE);
			} else {
				mWeightImg.setVisibility(View.GONE);
				mCameraImg.setVisibility(View.GONE);
			}
		}
		if (!TextUtils.isEmpty(dakaData.getWeightImgLocal())) {
			mWeightImg
					.setImageURI(Uri.fromFile((new File(dakaData
							.getWeightImgLocal()))));
		} else {
			if (!TextUtils.isEmpty(dakaData.getImg())) {
				mWeightImg.setImageURI(Uri.parse(dakaData.getImg()));
			}
		}
	}

	private void setRyfitWeightData(WeightDakaData dakaData) {
		setWeightImg(dakaData);
		// "#.#" keeps at most one decimal and drops a trailing zero, so "21.46" shows "21.5" and
		// "20.0" shows "20".
		DecimalFormat decimalFormat = new DecimalFormat("#.#");
		try {
			if (!TextUtils.isEmpty(dakaData.getRyfitIndex())) {
				mTvRyFitValueView.setText(decimalFormat.format(Float
						.valueOf(dakaData.getRyfitIndex())));
			} else {
				mTvRyFitValueView.setText("--");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The graph button is offered only to the owner.
		if (mData.getUserId().equals(PsPushUserData.getUserId())) {
			mGraphicView.setVisibility(View.VISIBLE);
			mGraphicView.setOnClickListener(listener);
		} else {
			mGraphicView.setVisibility(View.GONE);
		}

		// Each reading shows "--" when empty or the literal text "null", otherwise the raw string.
		// The color switch that follows maps a server code to a scale color; a code not listed
		// leaves the view's previous color in place.
		mTvFatValueView
				.setText(TextUtils.isEmpty(dakaData.getBf())
						|| "null".equals(dakaData.getBf()) ? "--" : dakaData
						.getBf());

		// Codes here: 1 center-left, 2 left, 3 right, 4 center-right. The mapping differs per
		// reading, for example internal fat maps 2 to center-right, so check each switch
		// separately.
		switch (dakaData.getBfColor()) {
		case 1:
			mTvFatValueView.setTextColor(getResources().getColor(R.color.scale_center_left));
			break;
		case 2:
			mTvFatValueView.setTextColor(getResources().getColor(R.color.scale_left));
			break;
		case 3:
			mTvFatValueView
					.setTextColor(getResources().getColor(R.color.scale_right));
			break;
		case 4:
			mTvFatValueView.setTextColor(getResources().getColor(R.color.scale_center_right));
			break;
		}

		mTvInfatValueView
				.setText(TextUtils.isEmpty(dakaData.getInFat())
						|| "null".equals(dakaData.getInFat()) ? "--" : dakaData
						.getInFat());
		switch (dakaData.getInfatColor()) {
		case 1:
			mTvInfatValueView.setTextColor(getResources().getColor(R.color.scale_center_left));
			break;
		case 2:
			mTvInfatValueView.setTextColor(getResources().getColor(R.color.scale_center_right));
			break;
		case 3:
			mTvInfatValueView
					.setTextColor(getResources().getColor(R.color.scale_right));
			break;
		}
		mSkinfatValueView
				.setText(TextUtils.isEmpty(dakaData.getSfat())
						|| "null".equals(dakaData.getSfat()) ? "--" : dakaData
						.getSfat());
		switch (dakaData.getSfatColor()) {
		case 1:
			mSkinfatValueView.setTextColor(getResources().getColor(R.color.scale_center_left));
			break;
		case 2:
			mSkinfatValueView
					.setTextColor(getResources().getColor(R.color.scale_left));
			break;
		case 3:
			mSkinfatValueView.setTextColor(getResources().getColor(R.color.scale_center_right));
			break;
		}
		mWaterValueView.setText(TextUtils.isEmpty(dakaData.getWater())
				|| "null".equals(dakaData.getWater()) ? "--" : dakaData
				.getWater());
		switch (dakaData.getWaterColor()) {
		case 1:
			mWaterValueView.setTextColor(getResources().getColor(R.color.scale_center_left));
			break;
		case 2:
			mWaterValueView.setTextColor(getResources().getColor(R.color.scale_left));
			break;
		case 3:
			mWaterValueView.setTextColor(getResources().getColor(R.color.scale_center_right));
			break;
		}
		mMuscleValueView.setText(TextUtils.isEmpty(dakaData.getMuscle())
				|| "null".equals(dakaData.getMuscle()) ? "--" : dakaData
				.getMuscle());
		switch (dakaData.getMuscleColor()) {
		case 1:
			mMuscleValueView.setTextColor(getResources().getColor(R.color.scale_center_left));
			break;
		case 2:
			mMuscleValueView.setTextColor(getResources().getColor(R.color.scale_left));
			break;
		case 3:
			mMuscleValueView.setTextColor(getResources().getColor(R.color.scale_center_right));
			break;
		}
		mBaseValueView.setText(TextUtils.isEmpty(dakaData.getBmr())
				|| "null".equals(dakaData.getBmr()) ? "--" : dakaData.getBmr());
		switch (dakaData.getBmrColor()) {
		case 1:
			mBaseValueView.setTextColor(getResources().getColor(R.color.scale_center_left));
			break;
		case 2:
			mBaseValueView.setTextColor(getResources().getColor(R.color.scale_left));
			break;
		}
		// Body age is numeric: 0 shows "--", and any other value is shown through String.valueOf.
		mBodyageValueView.setText(dakaData.getBodyAge() == 0
				|| "null".equals(dakaData.getBodyAge()) ? "--" : String
				.valueOf(dakaData.getBodyAge()));
		switch (dakaData.getBodyageColor()) {
		case 1:
			mBodyageValueView.setTextColor(getResources().getColor(R.color.scale_center_left));
			break;
		case 3:
			mBodyageValueView.setTextColor(getResources().getColor(R.color.scale_center_right));
			break;
		}
		mBmiValueView.setText(TextUtils.isEmpty(dakaData.getBmi())
				|| "null".equals(dakaData.getBmi()) ? "--" : dakaData.getBmi());
		switch (dakaData.getBmiColor()) {
		case 1:
			mBmiValueView.setTextColor(getResources().getColor(R.color.scale_center_left));
			break;
		case 2:
			mBmiValueView.setTextColor(getResources().getColor(R.color.scale_left));
			break;
		case 3:
			mBmiValueView.setTextColor(getResources().getColor(R.color.scale_center_right));
			break;
		case 4:
			mBmiValueView.setTextColor(getResources().getColor(R.color.scale_right));
			break;
		}
		mBoneValueView.setText(TextUtils.isEmpty(dakaData.getBone())
				|| "null".equals(dakaData.getBone()) ? "--" : dakaData
				.getBone());
		
		switch (dakaData.getBoneColor()) {
		case 1:
			mBoneValueView
					.setTextColor(getResources().getColor(R.color.scale_center_left));
			break;
		case 2:
			mBoneValueView
					.setTextColor(getResources().getColor(R.color.scale_left));
			break;
		case 3:
			mBoneValueView
					.setTextColor(getResources().getColor(R.color.scale_center_right));
			break;
		case 4:
			mBoneValueView.setTextColor(getResources().getColor(R.color.scale_right));
			break;
		}
		 
	}

	/**
	 * Writes value, or "--" when it is empty or the text "null", the same rule the readings above
	 * apply inline.
	 */
	private void setDefaultValue(TextView textView, String value) {
		if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
			textView.setText(value);
		} else {
			textView.setText("--");
		}
	}

	/**
	 * Maps 1 to left, 2 to right, 3 to center-left and 4 to center-right. This order differs from
	 * the inline switches in setRyfitWeightData.
	 */
	private void setTextViewColor(TextView tv, int color) {
		switch (color) {
		case 1:
			tv.setTextColor(getResources().getColor(R.color.scale_left));
			break;
		case 2:
			tv.setTextColor(getResources().getColor(R.color.scale_right));
			break;
		case 3:
			tv.setTextColor(getResources().getColor(R.color.scale_center_left));
			break;
		case 4:
			tv.setTextColor(getResources().getColor(R.color.scale_center_right));
			break;
		}
	}

	@Override
	public void populate(Entry data) {
		if (data != null) {
			mData = (CenterTimerData) data;
			// The spin from a refresh click is cleared when the day is today or the record is not
			// refreshing. It keeps spinning only for a past day that is still refreshing.
			if (DateUtils.getCurrentDate().equals(
					DateUtils.transferLongToDate(((CenterTimerData) data)
							.getDayTime() * 1000L))
					|| !((CenterTimerData) data).isOnRrfresh()) {
				mIvRefreshView.clearAnimation();
			}

			setData((CenterTimerData) data);
			// The refresh click is attached on every populate, while visibility alone decides
			// whether the icon can be tapped.
			mIvRefreshView.setOnClickListener(listener);
		}
	}

	@Override
	public void setSelectable(boolean selectable) {
	}

	@Override
	public void setXSelected(boolean selected) {

	}

	@Override
	public void setSelectionListener(SelectionListener<Entry> mListener) {
		this.mListener = mListener;
	}

	/**
	 * Forwards sport-row selections to whatever mListener is current at the time of the click.
	 */
	private SelectionListener<Entry> mSelectionListener = new SelectionListener<Entry>() {

		@Override
		public void onSelectionChanged(Entry item, boolean selected) {
			if (mListener != null) {
				mListener.onSelectionChanged(item, selected);
			}
		}
	};

	/**
	 * True only for "nodaka" on a record dated today. That is the case where the click handler
	 * shows a toast instead of sending anything.
	 */
	private boolean isdakaTips(String type){
		if("nodaka".equals(type)&&DateUtils.getCurrentDate().equals(
				DateUtils.transferLongToDate(mData.getDayTime() * 1000L))){
			return true;
		}else{
			return false;
		}
		
		
	}
	
	// "hasImg" when a photo for this meal exists, otherwise "daka" if the meal
	// may be clocked in now, else "nodaka"
	private String enableDaka(List<Integer> taskIds, String head, int currentType){
		// img keeps the whole entry, prefix included, so any entry starting with head counts as
		// "hasImg", even "lunch:" with nothing after it. Unlike setData, the first matching entry
		// is used.
		String type = "";
		List<String> imgs = mData.getClockInOfMeals();
		if(imgs != null){
			int i = imgs.size();
			if(i > 0){
				Iterator<String> it = imgs.iterator();
				String img = "";
				while(it.hasNext()){
					String str = it.next();
					if(str.startsWith(head)){
						img = str;
						break;
					}
				}
				if(!TextUtils.isEmpty(img)){
					type = "hasImg";
				}else if(taskIds.contains(currentType)){
					type = "daka";
				}else{
					type = "nodaka";
				}
			}else {
				if(taskIds.contains(currentType)){
					type = "daka";
				}else{
					type = "nodaka";
				}
			}
		}else{
			if(taskIds.contains(currentType)){
				type = "daka";
			}else{
				type = "nodaka";
			}
		}
		return type;
	}
	
	/**
	 * Shared by every clickable view in the row. Each case sets an action string, and meal cases
	 * also set a type. The common tail turns type into the menu flag and sends the action.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mData != null) {
				String action = "";
				Intent intent = new Intent();
				String type = "";
				boolean hasMeunIcon = false;

				switch (v.getId()) {
				case R.id.iv_refresh:
					// mData is already known to be non-null here. The refresh click starts the
					// spin that populate later clears.
					if (mData != null) {
						mIvRefreshView.startAnimation(animation);
						mIsFirstRun = true;
					}
					action = "com.sylalin.app.intent.action.refresh.timer";
					break;
				case R.id.iv_breakfast:
					action = "action.click.breakfast.image";
					type = enableDaka(SignTimeUtils.findDakaType(),
							"breakfast:",
							SignTimeUtils.TODAY_BREAKFAST);
					// When SignTimeUtils.timeIn24 holds for the day and the meal has no photo, the
					// click is ignored. Otherwise a "nodaka" meal dated today gets a toast and
					// stops.
					if (SignTimeUtils
							.timeIn24(mData.getDayTime() * 1000L)
							&& !"hasImg"
									.equals(type)) {
						return;
					} else {
						if(isdakaTips(type)){
							SylalinToast.toastShow("还没到早餐打卡时间");
							return;
						}
						L.d("当前时间可以打卡类型=" + type);
					}
					break;
				case R.id.iv_show_graphic:
					action = "com.sylalin.app.intent.action.goto.graphic";
					break;
				case R.id.iv_lunch:
					action = "action.click.lunch.image";
					type = enableDaka(SignTimeUtils.findDakaType(),
							"lunch:",
							SignTimeUtils.TODAY_LUNCHER);
					if (SignTimeUtils
							.timeIn24(mData.getDayTime() * 1000L)
							&& !"hasImg"
									.equals(type)) {
						return;
					} else {
						if(isdakaTips(type)){
							SylalinToast.toastShow("还没到午餐打卡时间");
							return;
						}
						L.d("当前时间可以打卡类型=" + type);
					}
					break;
				case R.id.iv_dinner:
					action = "action.click.dinner.image";
					type = enableDaka(SignTimeUtils.findDakaType(),
							"dinner:",
							SignTimeUtils.TODAY_DINNER);
					if (SignTimeUtils
							.timeIn24(mData.getDayTime() * 1000L)
							&& !"hasImg"
									.equals(type)) {
						return;
					} else {
						if(isdakaTips(type)){
							SylalinToast.toastShow("还没到晚餐打卡时间");
							return;
						}
						L.d("当前时间可以打卡类型=" + type);
					}
					break;
				case R.id.tv_time:
					action = "com.sylalin.app.intent.action.goto.dialog.calendar";
					break;
				case R.id.mealsDaka:
					action = "com.sylalin.app.intent.action.meals.daka";
					break;
				case R.id.rl_weight_top:
					action = "com.sylalin.app.intent.action.refresh.weight.machine";
					break;
				case R.id.iv_weight_daka_picture:
					action = "com.sylalin.app.intent.action.refresh.weight.img";
					break;
				case R.id.iv_weight_daka_picture1:
					action = "com.sylalin.app.intent.action.refresh.weight.enlage.img";
					break;
				case R.id.ll_lable_click:
					// Toggles the body panel against its current visibility and saves the choice
					// on mData, so later populates keep it. The reset.list action then goes to the
					// listener.
					if (mRyFitView.getVisibility() == View.VISIBLE) {
						mData.setIsShowRyfit(false);
						mRyFitView.setVisibility(View.GONE);
						mIvLabelView.setImageResource(R.drawable.btn_up);
					} else if (mRyFitView.getVisibility() == View.GONE) {
						mRyFitView.setVisibility(View.VISIBLE);
						mData.setIsShowRyfit(true);
						mIvLabelView.setImageResource(R.drawable.btn_down);
					}
					action = "com.sylalin.app.intent.action.reset.list";
					break;
				case R.id.rl_sport_daka_top:
					action = "com.sylalin.app.intent.action.refresh.sport.activity";
					break;
				case R.id.ll_lable_sport_click:
					// Only the saved flag and the arrow change here; the list itself shows or
					// hides on the next setContainSport, which reads the flag. The spinner control
					// is handed over through mData.
					if (mSubList.getVisibility() == View.VISIBLE) {
						mData.setIsShowSport(false);
						mIvSportLableView.setImageResource(R.drawable.btn_down);
					} else if (mSubList.getVisibility() == View.GONE) {
						mData.setIsShowSport(true);
						mIvSportLableView.setImageResource(R.drawable.btn_up);
					}
					
					mData.setProgressControl(progressControl);

					action = "com.sylalin.app.intent.action.refresh.sport";
					break;

				case R.id.ll_lable_running_click:
					// Same pattern as the sport header, using the running flag and the running
					// spinner control.
					if (mRuningList.getVisibility() == View.VISIBLE) {
						mData.setRunningSport(false);
						mIvRuningSportLabel
								.setImageResource(R.drawable.btn_down);
					} else if (mRuningList.getVisibility() == View.GONE) {
						mData.setRunningSport(true);
						mIvRuningSportLabel.setImageResource(R.drawable.btn_up);
					}
					
					
					mData.setRunningProgressControl(progressControl);

					action = "com.sylalin.app.intent.action.refresh.running.sport";
					break;
				}

				// Non-meal clicks leave type empty, and "hasImg".endsWith("") is true, so they
				// report true. A meal with a photo also reports true, "daka" reports false, and a
				// remaining "nodaka" sends nothing.
				if ("hasImg".endsWith(type)) {
					hasMeunIcon = true;
				} else if ("daka".endsWith(type)) {
					hasMeunIcon = false;
				} else if ("nodaka".equals(type)) {
					return;
				}
				// An empty action, from an id not listed above, sends nothing. Otherwise the
				// intent rides on mData to the outer listener.
				if (mListener != null && mData != null
						&& !TextUtils.isEmpty(action)) {
					intent.setAction(action);
					mData.setIntent(intent);
					mListener.onSelectionChanged(mData, hasMeunIcon);
				}
			}
		}
	};
}
