/*
 * Shows one user's sport check-in records for a group on a chosen day, with total time and
 * calories, and lets the user resubmit or delete them. requestData(String) fetches a day through
 * DakaManager, setSportData fills the EntryAdapter list, and setSportInfo shows the totals.
 * EventBus drives reloads: a date pick, a creation success, or a DakaEvent whose type is not
 * REQUEST_TYPE; after a load this fragment itself posts a DakaEvent with the day range. A bottom
 * popup either copies the shown records into a new submission with a share flag, or deletes a
 * long-pressed record and then updates the totals locally. The host activity must implement the
 * four interfaces cast in onAttach.
 */
package com.sylalin.app.daka.display.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylalin.app.controller.DakaManager;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.daka.display.fragment.innerInterface.IGetGroupId;
import com.sylalin.app.daka.display.fragment.innerInterface.IGetRequestType;
import com.sylalin.app.daka.display.fragment.innerInterface.IGetTabbarTime;
import com.sylalin.app.daka.display.fragment.innerInterface.IStartProgress;
import com.sylalin.app.daka.display.fragment.sport.AddSportRecordActivity;
import com.sylalin.app.daka.display.fragment.sport.AerobicExerciseActivity;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.daka.DakaSportRecord;
import com.sylalin.app.event.CreaeSuccessEvent;
import com.sylalin.app.event.DakaEvent;
import com.sylalin.app.event.DakaRequestByTimeEvent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.ui.BaseFragment;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.widget.MyListView;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.base.SlipButton;
import com.sylalin.app.widget.base.SlipButton.OnChangedListener;
import com.sylalin.app.widget.daka.ItemSignSportFragment;

import database.SportInfo;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utan.renyuxian.R;

public class PounchClockSportFragment extends BaseFragment implements OnClickListener,OnChangedListener {

	public interface IConnectSignActivity {
		public void sendSportRecords(String sportRecords);

		public String getGrpupId();

		public void showProcessBar();
	}

	/**
	 * Lazily created by newInstance; later calls return this same object.
	 */
	private static PounchClockSportFragment mFragment = null;

	private FrameLayout mTopLayout;
	private LinearLayout mLlRightDot;
	private SlipButton mIsShare;
	private PopupWindow mPopupWindow;
	/**
	 * Static, so all instances share it; it is set from the host in onCreateView and parsed as a
	 * long when requesting, so it must hold a numeric id.
	 */
	private static String mGroupId;
	/**
	 * Share flag sent with a submission: "1" or "0". It starts at "1" to match the slip button,
	 * which initPopwindow sets to checked.
	 */
	private String mShare = String.valueOf(1);

	/**
	 * Stays false until the first successful load has posted a REQUEST_TYPE event. It is static,
	 * and onCreate resets it.
	 */
	private static boolean isFirstRequest = false;
	/**
	 * Event type posted after the first load; onEventMainThread(DakaEvent) ignores events of this
	 * type.
	 */
	private static int REQUEST_TYPE = 2;
	/**
	 * Event type posted by the reload that follows a successful batch submission.
	 */
	public static int REQUEST_BATCH = 5;

	private ScrollView mSv;

	private TextView mTvFilm;
	private TextView mTvAddSport;

	private DakaSportRecord mData;

	private TextView mCancleSport;

	private TextView mReplyToToday;
	private DakaSportRecord mDakSprtRecord;

	private MyListView mLvSignSport;
	private EntryAdapter mEntryAdapterSport;
	/**
	 * Set once createSport succeeds, so the next load posts REQUEST_BATCH; that load clears it
	 * again.
	 */
	private boolean isBeach = false;
	private IStartProgress mStartProgerssListener;
	private IGetGroupId mListener;

	private IGetTabbarTime mTimeListener;
	private TextView mUserTime;
	private TextView mUserCaloric;
	private IGetRequestType mRequestType;

	public static PounchClockSportFragment newInstance() {
		if (null == mFragment) {
			mFragment = new PounchClockSportFragment();
		}
		return mFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any interface the activity lacks makes its cast fail, and that failure is rethrown as a
		// ClassCastException with a short message.
		try {
			mRequestType = (IGetRequestType) activity;
			mListener = (IGetGroupId) activity;
			mTimeListener = (IGetTabbarTime) activity;
			mStartProgerssListener = (IStartProgress) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement interface");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
		isFirstRequest = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pounch_clock_sport, container, false);
		mEntryAdapterSport = new EntryAdapter(getActivity());
		if (mListener != null) {
			mGroupId = String.valueOf(mListener.getGroupId());

		}
		initView(view);
		initPopwindow();

		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The fragment loads on its own only when the host reports request type 2; otherwise it
		// waits for an event.
		if (mRequestType.getRequestType() == 2) {
			if (mStartProgerssListener != null) {
				mStartProgerssListener.startProgress();
			}
			requestData(null);
		}

	}

	/**
	 * A null or empty timeValue falls back to the default_time string resource.
	 */
	private void requestData(String timeValue) {
		String currentTime = "";
		if (TextUtils.isEmpty(timeValue)) {
			currentTime = getString(R.string.default_time);
		} else {
			currentTime = timeValue;
		}
		DakaManager.getSportListOfUser(Long.parseLong(mGroupId), currentTime, new RequestListener() {

			@Override
			public void onResult(int code, Object result) {
				if (code == 0) {
					if (null != result) {
						DakaSportRecord data = (DakaSportRecord) result;
						// The first successful load announces REQUEST_TYPE. Later loads announce
						// REQUEST_BATCH only right after a submission, so plain reloads post
						// nothing.
						if (isFirstRequest) {
							if (isBeach == true) {
								sendEventBus(data, REQUEST_BATCH);
								isBeach = false;
							}
						} else {

							sendEventBus(data, REQUEST_TYPE);
							isFirstRequest = true;
						}
						setSportData(data);
					}
				} else {
					// On a non-zero code the result is cast to String and shown as a toast.
					SylalinToast.toastShow((String) result);
				}
				// Progress stops on every result, success or failure.
				if (mStartProgerssListener != null) {
					mStartProgerssListener.stopProgress();
				}
			}

		});
	}

	private void sendEventBus(DakaSportRecord data, int flag) {
		DakaEvent dakaEvent = new DakaEvent();
		dakaEvent.setTimeMaxValue(data.getMaxNewDay());
		dakaEvent.setTimeMinValue(data.getMinNewDay());
		dakaEvent.setType(flag);
		EventBus.getDefault().post(dakaEvent);
	}

	/**
	 * Reloads for the event's max day whenever its type is not REQUEST_TYPE, such as
	 * REQUEST_BATCH. It sets isFirstRequest first so this reload will not post REQUEST_TYPE.
	 */
	public void onEventMainThread(DakaEvent dakaEvent) {
		if (dakaEvent.getmType() != REQUEST_TYPE) {
			isFirstRequest = true;
			requestData(dakaEvent.getTimeMaxValue());
		}
	}

	/**
	 * Clears the old rows before loading the selected date.
	 */
	public void onEventMainThread(DakaRequestByTimeEvent dakaEvent) {
		mEntryAdapterSport.clear();
		requestData(dakaEvent.getSelectTimeValue());
	}
	
	public void onEventMainThread(CreaeSuccessEvent dakaEvent){
		mEntryAdapterSport.clear();
		if (mStartProgerssListener != null) {
			mStartProgerssListener.startProgress();
		}
		requestData(null);
	}

	/**
	 * Rebuilds the list from scratch. Each entry gets ItemSignSportFragment as its view name, and
	 * the right dot's visibility is updated from the current tab time.
	 */
	private void setSportData(DakaSportRecord data) {
		mEntryAdapterSport.clear();
		showOrDimiss(mTimeListener.getTabbarTimer());
		if (data.getSportItemList().getEntries().size() > 0) {
			for (com.sylalin.app.data.Entry iterable_element : data.getSportItemList().getEntries()) {
				iterable_element.setViewName(ItemSignSportFragment.class.getName());
				mEntryAdapterSport.add(iterable_element);
			}
		}
		setSportInfo(data);
		mEntryAdapterSport.notifyDataSetChanged();
	}

	private void initView(View view) {
		mLlRightDot = (LinearLayout) view.findViewById(R.id.ll_right_dot);
		mLlRightDot.setOnClickListener(this);
		mLlRightDot.setVisibility(View.GONE);
		mTopLayout = (FrameLayout) view.findViewById(R.id.fl_top_layout);
		mTvFilm = (TextView) view.findViewById(R.id.tv_film);
		mTvFilm.setVisibility(View.GONE);
		mTvAddSport = (TextView) view.findViewById(R.id.tv_add_sport);
		mUserTime = (TextView) view.findViewById(R.id.user_time);
		mUserCaloric = (TextView) view.findViewById(R.id.user_caloric);
		mTvAddSport.setOnClickListener(this);
		// Returning true makes the overlay consume every touch while visible, blocking the content
		// under the popup; the popup's dismiss listener hides it again.
		mTvFilm.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		mLvSignSport = (MyListView) view.findViewById(R.id.lv_sign_sport);
		mLvSignSport.setAdapter(mEntryAdapterSport);
		mEntryAdapterSport.setSelectionListener(mSelectListener);
		mSv = (ScrollView) view.findViewById(R.id.sv_sport);

	}

	/**
	 * Keeps daka as mData so that delSportItem can adjust its totals later. Total time goes
	 * through translateFormat, so it must be an integer string.
	 */
	public void setSportInfo(DakaSportRecord daka) {
		mData = daka;
		
		if(TextUtils.isEmpty(daka.getTotolCaloric())){
			mUserCaloric.setText("- -");
		}else{
			mUserCaloric.setText(daka.getTotolCaloric());
		}
		
		mUserTime.setText(translateFormat(daka.getTotolTime()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The right dot opens the popup in submit mode: reply and share are shown and delete is
		// hidden. A long press uses the opposite mode.
		case R.id.ll_right_dot:
			mReplyToToday.setVisibility(View.VISIBLE);
			mIsShare.setVisibility(View.VISIBLE);
			mCancleSport.setVisibility(View.GONE);
			showFilm();
			showPopwindow();

			break;
		case R.id.tv_add_sport:
			gotoAerobicExercise();
			break;
		case R.id.reply_to_today:
			sendAllSportRecordToSV(mShare);
			mPopupWindow.dismiss();
			break;
		case R.id.cancle_sport:
			cancleSportRecord();
			mPopupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Each shown record becomes a JSON object, with beginTime set to the current time rather than
	 * the record's own. An entry whose put throws is logged and left out, and an empty list is
	 * sent as an empty array.
	 */
	private void sendAllSportRecordToSV(String mShare) {
		if (null != mEntryAdapterSport) {
			JSONArray array = new JSONArray();
			for (com.sylalin.app.data.Entry iterable_element : mEntryAdapterSport.getListEntry().getEntries()) {
				DakaSportRecord data = (DakaSportRecord) iterable_element;
				JSONObject jsonEntry = new JSONObject();
				try {
					jsonEntry.put("type", data.getType());
					jsonEntry.put("groupId", mGroupId);
					jsonEntry.put("sportId", data.getSportId());
					jsonEntry.put("userSportId", data.getUserSportId());
					jsonEntry.put("name", data.getName());
					jsonEntry.put("caloric", data.getCaloric());
					jsonEntry.put("beginTime", DateUtils.getCurrentTime());
					jsonEntry.put("sportTime", data.getSportTime());
					array.put(jsonEntry);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (mStartProgerssListener != null) {
				mStartProgerssListener.startProgress();
			}
			requestData(array.toString(), mShare);
		}
	}

	/**
	 * On success this reloads the default day and marks isBeach, and that reload stops the
	 * progress. On failure the progress is stopped here.
	 */
	public void requestData(String sportList, String shareFlag) {

		DakaManager.createSport(sportList, shareFlag, new RequestListener() {

			@Override
			public void onResult(int code, Object result) {
				if (code == 0) {

					if (null != result) {
						requestData(null);
						isBeach = true;
					}

				} else {
					SylalinToast.toastShow((String) result);
					if (mStartProgerssListener != null) {
						mStartProgerssListener.stopProgress();
					}
				}

			}
		});

	}

	/**
	 * Does nothing unless a record was long-pressed first, which sets mDakSprtRecord.
	 */
	private void cancleSportRecord() {
		if (mDakSprtRecord != null) {
			if (mStartProgerssListener != null) {
				mStartProgerssListener.startProgress();
			}
			DakaManager.deleteSportRecord(mDakSprtRecord.getId(), new RequestListener() {

				@Override
				public void onResult(int code, Object result) {
					if (code == 0) {

						if (null != result) {
							delSportItem();
						}

					} else {
						SylalinToast.toastShow("删除操作失败，请重试");
					}
					if (mStartProgerssListener != null) {
						mStartProgerssListener.stopProgress();
					}

				}
			});
		}

	}

	private void delSportItem() {
		// Walks backwards so that removing an item does not shift indices still to be visited.
		for (int i = mEntryAdapterSport.getCount() - 1; i >= 0; i--) {
			DakaSportRecord data = (DakaSportRecord) mEntryAdapterSport.getItem(i);
			int totaltime = Integer.valueOf(mData.getTotolTime());
			int totalCalor = TextUtils.isEmpty(mData.getTotolCaloric()) ? 0 : Integer.valueOf(mData.getTotolCaloric());
			// Subtracts a matching record from mData's totals. Example: totals "90" min and "500"
			// cal, record "30" and "200", giving "60" and "300", and the time then shows as "1h".
			// An empty calorie total stays empty.
			if (data.getId().equals(mDakSprtRecord.getId())) {
				mEntryAdapterSport.remove(data);
				String surplusTime = String.valueOf(totaltime - Integer.valueOf(data.getSportTime()));

				String surplusCalor = TextUtils.isEmpty(mData.getTotolCaloric()) ? mData.getTotolCaloric()
						: String.valueOf(totalCalor - Integer.valueOf(data.getCaloric()));
				mData.setTotolTime(surplusTime);
				mData.setTotolCaloric(surplusCalor);
				setSportInfo(mData);
			}
		}
		mEntryAdapterSport.notifyDataSetChanged();
	}

	/**
	 * The popup is built once per view. Being focusable and touchable outside lets a tap outside
	 * dismiss it, with the background drawable set alongside.
	 */
	private void initPopwindow() {
		View popwindow = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_pounch_sport, null);
		mCancleSport = (TextView) popwindow.findViewById(R.id.cancle_sport);
		mIsShare = (SlipButton) popwindow.findViewById(R.id.sb_share);
		mIsShare.setCheck(true);
		mIsShare.SetOnChangedListener(this);
		mReplyToToday = (TextView) popwindow.findViewById(R.id.reply_to_today);
		mReplyToToday.setOnClickListener(this);
		mCancleSport.setOnClickListener(this);
		mPopupWindow = new PopupWindow(popwindow, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
		mPopupWindow.setAnimationStyle(R.style.pop_animation);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mTvFilm.setVisibility(View.GONE);
			}
		});
	}

	private void showPopwindow() {
		// Uses mTopLayout only to reach its window; the popup sits at the bottom of the screen,
		// full width.
		mPopupWindow.showAtLocation(mTopLayout, Gravity.BOTTOM, 0, 0);
	}

	private void showFilm() {
		mTvFilm.setVisibility(View.VISIBLE);
	}

	private void gotoAerobicExercise() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), AerobicExerciseActivity.class);
		// The group id goes under the "groupid" extra.
		intent.putExtra("groupid", mGroupId);
		startActivity(intent);
	}

	/**
	 * The item's intent action tells a long press (open the delete popup for that record) apart
	 * from a click (open it for editing).
	 */
	private SelectionListener<Entry> mSelectListener = new SelectionListener<Entry>() {

		@Override
		public void onSelectionChanged(Entry item, boolean isSelected) {
			if (null != item) {
				if (item.getIntent().getAction().equals("renyuxian.intent.action.sport.onlong.click")) {
					mReplyToToday.setVisibility(View.GONE);
					mIsShare.setVisibility(View.GONE);
					mCancleSport.setVisibility(View.VISIBLE);
					mDakSprtRecord = (DakaSportRecord) item;
					// The value returned here is not used.
					mDakSprtRecord.getId();
					showPopwindow();
				} else if (item.getIntent().getAction().equals("renyuxian.intent.action.sport.click")) {
					gotoAddSportRecordActivity(item);
				}

			}

		}
	};

	/**
	 * Converts minutes to hours and minutes: 125 gives "2h5m", 120 gives "2h", 45 gives "45m".
	 * Input that is not an integer throws NumberFormatException.
	 */
	public String translateFormat(String totalTime) {
		String timeFormat = "- -";
		int totalTimeValue = Integer.valueOf(totalTime);
		if (totalTimeValue >= 60) {
			int hour = totalTimeValue / 60;
			int min = totalTimeValue % 60;
			if (min == 0) {
				timeFormat = hour + "h";
			} else {
				timeFormat = hour + "h" + min + "m";
			}
		} else if (totalTimeValue < 60) {
			timeFormat = totalTimeValue + "m";
		} else if (totalTimeValue == 0) {
			timeFormat = "- -";
		}
		return timeFormat;
	}

	public void showOrDimiss(String selectTime) {
		// Skipped while the fragment is detached. The dot is hidden when the tab label equals the
		// fixed "今天" string and shown for any other value, which controls when the submit popup
		// can be opened.
		if(getActivity()!=null){
			if ("今天".equals(selectTime)) {
				mLlRightDot.setVisibility(View.GONE);
	
			} else {
				mLlRightDot.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Copies the record into a SportInfo for editing. Type, userSportId and groupId are set only
	 * when non-empty, but sportTime, caloric and sportId are parsed without a check, so they must
	 * be integer strings.
	 */
	private void gotoAddSportRecordActivity(Entry item) {
		DakaSportRecord data = (DakaSportRecord) item;
		SportInfo sportInfo = new SportInfo();
		if (!TextUtils.isEmpty(data.getType())) {
			sportInfo.setType(Integer.valueOf(data.getType()));
		}
		if (!TextUtils.isEmpty(data.getUserSportId())) {
			sportInfo.setUserSportId(Integer.valueOf(data.getUserSportId()));
		}
		if (!TextUtils.isEmpty(mGroupId)) {
			sportInfo.setGroupId(Long.valueOf(mGroupId));
		}
		sportInfo.setSportTime(Integer.valueOf(data.getSportTime()));
		sportInfo.setCaloric(Integer.valueOf(data.getCaloric()));
		sportInfo.setName(data.getName());
		sportInfo.setSportId(Integer.valueOf(data.getSportId()));
		sportInfo.setBeginTime(data.getBeginTime());
		Intent intent = new Intent();
		intent.putExtra("sportinfo", sportInfo);
		intent.setClass(getActivity(), AddSportRecordActivity.class);
		startActivity(intent);
	}

	/**
	 * Maps the slip button's state to the "1" or "0" flag that the next submission sends.
	 */
	@Override
	public void OnChanged(boolean CheckState) {
		if (CheckState) {
			mShare = String.valueOf(1);
		} else {
			mShare = String.valueOf(0);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
