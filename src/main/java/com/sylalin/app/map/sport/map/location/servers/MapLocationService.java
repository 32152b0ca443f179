/*
 * Tracks a run inside an Android Service: the AMap client delivers fixes every 2000 ms, and while
 * the one-second timer runs, each accepted fix adds to the total distance and the point list.
 * Nearly all state is static, so the static accessors for distance, pace, speed, calories and path
 * segments read the same data the service fills. stopTimer closes a segment in partPoint, and
 * every tenth timer second the points, boundaries, per-point times, time and distance are written
 * to the repository as Gson JSON; onCreate reads them back so an interrupted run continues. Voice
 * cues play at each whole kilometre up to 10 km and once when a distance or time target is passed.
 */
package com.sylalin.app.map.sport.map.location.servers;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.event.MapHasRecrodEvent;
import com.sylalin.app.event.MapLocationEvent;
import com.sylalin.app.event.MapTimeEvent;
import com.sylalin.app.model.Logger;
import com.sylalin.app.utils.SoundPoolUtil;
import com.sylalin.app.utils.StringUtils;
import com.sylalin.app.utils.system.DataUtils;
import com.sylalin.db.repository.function.MapRunSportFunctionRepository;

import database.MapRunSport;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MapLocationService extends Service implements
		AMapLocationListener {

	private AMapLocationClientOption mLocationOption;
	private AMapLocationClient mlocationClient;
	// 每跑1000米播放一次语音；
	private static Boolean mPlayerMP3Status[];
	private static ArrayList<Integer> mSoundPoolId;
	/**
	 * Scratch segment list that saveDataToDB fills and then clears after each write; null after
	 * clearCacheData, which makes saveDataToDB do nothing.
	 */
	private static ArrayList<List<Double[]>> outList;
	/**
	 * Distance from the last kept point to the latest low-accuracy fix, or 0 when there is no
	 * earlier point.
	 */
	private static float mBetweenPointsDistance;

	// 累计里程
	private static float mDistance = 0f;

	// 目标里程或目标时间达成标记
	private static boolean mAlreadPlay = false;

	/**
	 * Target in kilometres for "distance_mode" or minutes for "timing_mode": backgroundPlayMP3
	 * multiplies it by 1000 against metres or by 60 against timer seconds.
	 */
	private static float mTimingValue = 0f;

	private static String mTimingMode = "";

	// 定时器结束时间
	private static long stopTime;
	// 定时器开始时间
	private static long currentTime;
	// 计时器累计时间
	private static long toatleTime = 0;

	// 纬度和经度
	private static LatLng currentLat;
	/**
	 * Last kept point; every distance is measured from here, so a dropped fix leaves it unchanged.
	 */
	private static LatLng preLat;

	// 定时器
	private static Timer timer;
	private static TimerTask task;

	/**
	 * Created lazily by startTimer and reused across pauses, so the same listener keeps counting
	 * after a resume.
	 */
	private static MapCountDownTimer mapCountDownTimer;

	// 定时器标记
	private static boolean isStop;

	// 事件
	private static MapLocationEvent mapLocationEvent;
	private static MapTimeEvent mapTimeEvent;

	private static final int SAVE_DATA = 1;
	private static final int ADD_LIST = 2;

	/**
	 * Single record reused for every save; each repository update overwrites it.
	 */
	private static MapRunSport mMapRunSport;

	/**
	 * Every kept point across all segments, in order, each stored as [longitude, latitude].
	 */
	private static ArrayList<Double[]> arrayList = new ArrayList<Double[]>();
	/**
	 * Segment boundaries, each the size of arrayList at a pause; recordPartNum never adds a value
	 * equal to the previous one.
	 */
	private static ArrayList<Integer> partPoint = new ArrayList<Integer>();
	/**
	 * toatleTime (seconds) at the moment each point was kept, index-aligned with arrayList.
	 */
	private static ArrayList<Long> perPonitTime = new ArrayList<Long>();

	private static boolean mHasRunningSport = false;

	private static final float USER_DEFAULT_WEIGHT = 55.0f;

	/**
	 * Allocates only the objects that are missing, so repeated calls keep existing state; it must
	 * run before any fix is processed, because processingLocationData dereferences
	 * mapLocationEvent.
	 */
	public static void initObject() {
		if (mPlayerMP3Status == null) {
			mPlayerMP3Status = new Boolean[10];
			for (int i = 0; i < mPlayerMP3Status.length; i++) {
				mPlayerMP3Status[i] = false;
			}
		}
		if (mSoundPoolId == null) {
			mSoundPoolId = new ArrayList<Integer>();
		}
		if (mapLocationEvent == null) {
			mapLocationEvent = new MapLocationEvent();
		}
		if (mapTimeEvent == null) {
			mapTimeEvent = new MapTimeEvent();
		}
		if (outList == null) {
			outList = new ArrayList<List<Double[]>>();
		}
		if (mMapRunSport == null) {
			mMapRunSport = new MapRunSport();
		}
		SoundPoolUtil.create(SylalinApplication.getInstance().getActivity());
	}

	/**
	 * Fixes change the track only while isStop is true, which here means the timer is running. A
	 * fix with 0 < accuracy < 50 m is always trusted; a less accurate fix is kept only when it
	 * lies within 50 m of the previous kept point.
	 */
	private static void processingLocationData(AMapLocation amaplocation) {
		if (isStop) {
			currentLat = new LatLng(amaplocation.getLatitude(),
					amaplocation.getLongitude());
			if (filterPoint(amaplocation.getAccuracy())) {
				// -1 marks the first trusted fix: it has no predecessor, so it is saved without
				// adding to mDistance.
				float distance = -1f;
				if (preLat != null) {
					distance = Math.abs(AMapUtils.calculateLineDistance(preLat,
							currentLat));
					mDistance += distance;
				}
				// A fix at exactly the previous position is not saved again, but preLat is still
				// moved to it.
				if (distance != 0) {
					saveLatitude(amaplocation.getLatitude(),
							amaplocation.getLongitude());
				}

				preLat = currentLat;
			} else {
				mBetweenPointsDistance = 0;
				if (preLat != null) {
					mBetweenPointsDistance = Math.abs(AMapUtils
							.calculateLineDistance(preLat, currentLat));
				}
				// Example: an 80 m-accuracy fix 30 m from the last point is saved and adds 30 m;
				// one 60 m away is dropped and preLat stays put. With no earlier point, nothing is
				// kept.
				if (mBetweenPointsDistance != 0
						&& mBetweenPointsDistance < 50f) {
					saveLatitude(amaplocation.getLatitude(),
							amaplocation.getLongitude());
					mDistance += mBetweenPointsDistance;
					preLat = currentLat;
				}
			}

			int subCode = alreadyRunningDistance();
			if (subCode != -1) {
				SoundPoolUtil.deplayPlayMP3(subCode);
			}

			backgroundPlayMP3();
		}

		// Posted even while the timer is paused, so listeners keep receiving positions.
		mapLocationEvent.setaMapLocation(amaplocation);
		EventBus.getDefault().post(mapLocationEvent);
	}

	public static float getmBetweenPointsDistance() {
		return mBetweenPointsDistance;
	}

	/**
	 * Checks only the one-kilometre band that holds the current distance, and marks its flag so
	 * the cue plays once. Example: mDistance 2350 m matches the 2000–3000 band, sets flag 1 and
	 * returns 2. At 11000 m or more, it returns -1.
	 */
	private static int alreadyRunningDistance() {
		int subCode = -1;

		if (mPlayerMP3Status == null) {
			return subCode;
		} else if (mDistance >= 1000 && mDistance < 2000
				&& !mPlayerMP3Status[0]) {
			subCode = 1;
			mPlayerMP3Status[0] = true;
		} else if (mDistance < 3000 && mDistance >= 2000
				&& !mPlayerMP3Status[1]) {
			mPlayerMP3Status[1] = true;
			subCode = 2;
		} else if (mDistance < 4000 && mDistance >= 3000
				&& !mPlayerMP3Status[2]) {
			subCode = 3;
			mPlayerMP3Status[2] = true;
		} else if (mDistance < 5000 && mDistance >= 4000
				&& !mPlayerMP3Status[3]) {
			subCode = 4;
			mPlayerMP3Status[3] = true;
		} else if (mDistance < 6000 && mDistance >= 5000
				&& !mPlayerMP3Status[4]) {
			subCode = 5;
			mPlayerMP3Status[4] = true;
		} else if (mDistance < 7000 && mDistance >= 6000
				&& !mPlayerMP3Status[5]) {
			subCode = 6;
			mPlayerMP3Status[5] = true;
		} else if (mDistance < 8000 && mDistance >= 7000
				&& !mPlayerMP3Status[6]) {
			subCode = 7;
			mPlayerMP3Status[6] = true;
		} else if (mDistance < 9000 && mDistance >= 8000
				&& !mPlayerMP3Status[7]) {
			subCode = 8;
			mPlayerMP3Status[7] = true;
		} else if (mDistance < 10000 && mDistance >= 9000
				&& !mPlayerMP3Status[8]) {
			subCode = 9;
			mPlayerMP3Status[8] = true;
		} else if (mDistance < 11000 && mDistance >= 10000
				&& !mPlayerMP3Status[9]) {
			subCode = 10;
			mPlayerMP3Status[9] = true;
		}

		return subCode;
	}

	/**
	 * Recording toatleTime alongside each point keeps perPonitTime the same length as arrayList.
	 */
	private static void saveLatitude(double lat, double lng) {

		Double[] item = { lng, lat };
		perPonitTime.add(toatleTime);
		arrayList.add(item);

	}

	/**
	 * Does nothing when there are no points or outList is null.
	 */
	private static void saveDataToDB() {
		if (outList != null && arrayList.size() != 0) {
			Gson gson = new Gson();

			Type type = new TypeToken<List<List<Double[]>>>() {
			}.getType();

			// partPoint holds exclusive end indices, e.g. [5, 12] splits points into 0..4 and
			// 5..11; points after the last pause are stored as a final segment.
			if (partPoint.size() > 0) {
				for (int i = 0; i < partPoint.size(); i++) {
					if (i == 0) {
						List<Double[]> list = DataUtils.getPartOfArrayList(0,
								partPoint.get(i) - 1, arrayList);
						outList.add(list);

					} else {
						List<Double[]> list = DataUtils.getPartOfArrayList(
								partPoint.get(i - 1), partPoint.get(i) - 1,
								arrayList);
						outList.add(list);
					}
				}
				int last = partPoint.get(partPoint.size() - 1);
				if (arrayList.size() > last) {
					outList.add(DataUtils.getPartOfArrayList(last,
							arrayList.size() - 1, arrayList));
				}
			} else {
				// With no pause recorded, the whole track is stored as one segment.
				outList.add(arrayList);
			}

			String json = gson.toJson(outList, type);
			mMapRunSport.setLatLngJson(json);

			type = new TypeToken<List<Integer>>() {
			}.getType();

			json = null;
			if (partPoint.size() > 0) {
				if (partPoint.get(0) != 0) {
					json = gson.toJson(partPoint, type);
					mMapRunSport.setPartNumJson(json);
				}
			}

			type = new TypeToken<List<Long>>() {
			}.getType();
			json = null;
			if (perPonitTime.size() > 0) {
				json = gson.toJson(perPonitTime, type);
				mMapRunSport.setPerPointTimeJson(json);
			}

			mMapRunSport.setRunTotalTime(toatleTime);
			mMapRunSport.setRunTotalDistance(mDistance);

			// Replaces the single saved record with the current totals and JSON.
			MapRunSportFunctionRepository.update(mMapRunSport);
			// Without this clear, the next save would append the same segments a second time.
			outList.clear();
		}
	}

	/**
	 * Restores time and distance at once, and posts MapHasRecrodEvent when saved time is positive;
	 * points, boundaries and times are parsed on a new thread, so they fill only after this method
	 * returns.
	 */
	public static void readDataFromDB() {
		MapRunSport runSport = MapRunSportFunctionRepository.getMapRunSport();
		if (runSport != null) {

			String latLngJson = runSport.getLatLngJson();
			String partJson = runSport.getPartNumJson();
			String perTimeJson = runSport.getPerPointTimeJson();
			toatleTime = runSport.getRunTotalTime();
			mDistance = runSport.getRunTotalDistance();

			if (toatleTime > 0) {
				MapHasRecrodEvent mEvent = new MapHasRecrodEvent();
				EventBus.getDefault().post(mEvent);
			}

			if (!TextUtils.isEmpty(latLngJson)) {
				// parseJson reads index 0 as point JSON, index 1 as boundary JSON and index 2 as
				// time JSON.
				final String[] str = { latLngJson, partJson, perTimeJson };
				Thread t = new Thread(new Runnable() {

					@Override
					public void run() {
						parseJson(str);
					}
				});
				t.start();

			}

		}
	}

	/**
	 * True only when an activity is available and the stored record has positive run time.
	 */
	public static boolean checkHostoryData() {
		boolean result = false;
		if (SylalinApplication.getInstance().getActivity() != null) {
			MapRunSport runSport = MapRunSportFunctionRepository
					.getMapRunSport();
			if (runSport != null && runSport.getRunTotalTime() > 0) {
				result = true;
			}
		}

		return result;
	}

	@SuppressWarnings("unchecked")
	private static void parseJson(Object obj) {
		if (obj != null) {
			String[] str = (String[]) obj;

			List<List<Double[]>> list = null;
			Gson gson = new Gson();
			if (!TextUtils.isEmpty(str[0])) {
				java.lang.reflect.Type type = new TypeToken<List<List<Double[]>>>() {
				}.getType();
				list = (List<List<Double[]>>) gson.fromJson(str[0], type);
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i) != null) {
							arrayList.addAll(list.get(i));
						}
					}
				}

			}

			partPoint.clear();
			java.lang.reflect.Type type = new TypeToken<List<Integer>>() {
			}.getType();
			if (!TextUtils.isEmpty(str[1])) {
				List<Integer> partList = (List<Integer>) gson.fromJson(str[1], type);
				if (partList != null && partList.size() > 0) {
					partPoint.addAll(0, partList);
				}

			}

			perPonitTime.clear();
			type = new TypeToken<List<Long>>() {
			}.getType();
			if (!TextUtils.isEmpty(str[2])) {
				List<Long> timeList = (List<Long>) gson.fromJson(str[2], type);
				if (timeList != null && timeList.size() > 0) {
					perPonitTime.addAll(0, timeList);
				}

			}
		}
	}

	/**
	 * Returns the shared list itself, so callers see later additions.
	 */
	public static ArrayList<Double[]> getAllPonitList() {
		return arrayList;
	}

	/**
	 * Returns null when no points exist; each segment runs from one boundary up to the next, so
	 * partPoint [3, 8] gives points 0..2 and 3..7.
	 */
	public static ArrayList<List<LatLng>> getPartList() {
		ArrayList<List<LatLng>> out = null;

		if (arrayList.size() == 0) {
			return out;
		} else {
			out = new ArrayList<List<LatLng>>();
		}

		if (partPoint.size() > 0) {
			for (int i = 0; i < partPoint.size(); i++) {
				if (i == 0) {
					List<LatLng> list = DataUtils.getPartOfMapPath(0,
							partPoint.get(i) - 1, arrayList);
					out.add(list);

				} else {
					List<LatLng> list = DataUtils.getPartOfMapPath(
							partPoint.get(i - 1), partPoint.get(i) - 1,
							arrayList);
					out.add(list);
				}
			}

		} else {
			List<LatLng> list = DataUtils.getPartOfMapPath(0,
					arrayList.size() - 1, arrayList);
			out.add(list);
		}
		return out;
	}

	/**
	 * Splits perPonitTime by the same boundaries as getPartList; returns null when no times are
	 * stored.
	 */
	public static ArrayList<List<Long>> getPartTime() {
		ArrayList<List<Long>> out = null;

		if (perPonitTime.size() == 0) {
			return out;
		} else {
			out = new ArrayList<List<Long>>();
		}

		if (partPoint.size() > 0) {
			for (int i = 0; i < partPoint.size(); i++) {
				if (i == 0) {
					List<Long> list = DataUtils.getPartOfList(0,
							partPoint.get(i) - 1, perPonitTime);
					out.add(list);

				} else {
					List<Long> list = DataUtils.getPartOfList(
							partPoint.get(i - 1), partPoint.get(i) - 1,
							perPonitTime);
					out.add(list);
				}
			}

		} else {
			out.add(perPonitTime);
		}
		return out;
	}

	/**
	 * Returns true exactly when 0 < accuracy < 50: 35 passes; 80, 0 or a negative value fails.
	 */
	private static boolean filterPoint(float accuracy) {
		boolean result = false;

		if (accuracy < 15 && accuracy > 0) {
			result = true;
		} else if (accuracy < 20 && accuracy > 0) {
			result = true;
		} else if (accuracy < 50 && accuracy > 0) {
			result = true;
		} else if (accuracy < 100 && accuracy > 0) {
			result = false;
		} else if (accuracy < 1000 && accuracy > 0) {
			result = false;
		}

		return result;
	}

	/**
	 * Builds the same segment JSON as saveDataToDB, but in a local list and without writing it
	 * anywhere; returns "" when there are no points.
	 */
	public static String getCoordinateArray() {

		String out = "";

		if (arrayList.size() == 0) {
			return out;
		} else {
			Gson gson = new Gson();

			Type type = new TypeToken<List<List<Double[]>>>() {
			}.getType();
			ArrayList<List<Double[]>> outList = new ArrayList<List<Double[]>>();

			if (partPoint.size() > 0) {
				for (int i = 0; i < partPoint.size(); i++) {
					if (i == 0) {
						List<Double[]> list = DataUtils.getPartOfArrayList(0,
								partPoint.get(i) - 1, arrayList);
						outList.add(list);

					} else {
						List<Double[]> list = DataUtils.getPartOfArrayList(
								partPoint.get(i - 1), partPoint.get(i) - 1,
								arrayList);
						outList.add(list);
					}
				}
			} else {
				outList.add(arrayList);
			}

			String json = gson.toJson(outList, type);
			out = json;
		}

		return out;
	}

	public static void clearMapLocationServersData() {
		clearCacheData();
		clearMP3Data();
	}

	private static void clearMP3Data() {
		SoundPoolUtil.clearSoundPool();
	}

	/**
	 * Nulls the event objects and flags, so initObject must run again before fixes are processed;
	 * it also deletes the stored record.
	 */
	public static void clearCacheData() {
		mPlayerMP3Status = null;
		mSoundPoolId = null;
		outList = null;
		mMapRunSport = null;

		mAlreadPlay = false;
		mTimingValue = 0f;
		mTimingMode = "";

		stopTime = 0;
		currentTime = 0;
		toatleTime = 0;

		mDistance = 0f;

		currentLat = null;
		preLat = null;

		timer = null;
		task = null;
		mapCountDownTimer = null;

		mapLocationEvent = null;
		mapTimeEvent = null;
		isStop = false;
		mHasRunningSport = false;

		arrayList.clear();
		partPoint.clear();
		perPonitTime.clear();

		MapRunSportFunctionRepository.delete();
	}

	/**
	 * Distance, time and points are left intact, so the static accessors still report the finished
	 * run after the service stops.
	 */
	private void serverStopClear() {
		mlocationClient = null;

		mTimingValue = 0f;
		mTimingMode = "";
		mAlreadPlay = false;
		mPlayerMP3Status = null;
	}

	/**
	 * Below 10 m it shows "0.00"; otherwise kilometres to two decimals, for example 2345 m becomes
	 * 2.345 before formatting.
	 */
	public static String getDistance() {
		return mDistance < 10f ? "0.00" : DataUtils.parseFormat(
				mDistance / 1000, 2);
	}

	public static double getDistanceMetre() {
		return mDistance;
	}

	/**
	 * Pace in seconds per kilometre: 600 s over 2000 m gives 300. Values of 6000 s/km or more fail
	 * checkPace and show "--".
	 */
	public static String getPace() {
		String time = "00'00''";

		if (mDistance >= 10f) {
			float pace = toatleTime / (mDistance / 1000);
			time = StringUtils.transferToTime(pace);
			if (time.equals("0")) {
				time = "00'00''";
			} else {
				time = checkPace(pace) ? time : "--";
			}
		}

		return time;
	}

	/**
	 * This has no 10 m guard: with zero distance the quotient is infinite or NaN, the int cast
	 * gives Integer.MAX_VALUE or 0, and checkPace turns the former into 0.
	 */
	public static double getPaceTime() {

		float pace = (int) (toatleTime / (mDistance / 1000));

		if (!checkPace(pace)) {
			pace = 0;
		}

		return pace;
	}

	/**
	 * Metres per second times 3.6 gives km/h: 2000 m in 600 s gives 12.00.
	 */
	public static String getSpeed() {
		return mDistance < 10f ? "0.00" : DataUtils.parseFormat(mDistance
				/ toatleTime * 3.6, 2);
	}

	/**
	 * Weight in kg × kilometres × 1.036; with the 55 kg default and 5000 m, this gives 284.9.
	 */
	public static String getBurnCal() {
		return mDistance < 10f ? "0.0" : DataUtils.parseFormat(
				DataUtils.getUserWeight(USER_DEFAULT_WEIGHT) * mDistance / 1000
						* 1.036, 1);
	}

	private static boolean checkPace(float pace) {
		return pace / 60 >= 100 ? false : true;
	}

	public static String getTimerTimeStr() {
		return DataUtils.parstTime(toatleTime);
	}

	public static int getTimeNum() {
		return (int) toatleTime;
	}

	/**
	 * On resume, currentTime moves forward by the pause length so elapsed time excludes the pause.
	 * Example: started at 10,000 ms, paused at 70,000, resumed at 100,000; currentTime becomes
	 * 40,000.
	 */
	public static void startTimer() {
		if (stopTime != 0) {
			if (stopTime > currentTime) {

				currentTime = SystemClock.elapsedRealtime() - stopTime
						+ currentTime;
			}
		}

		// 启动新定时器
		if (mapCountDownTimer == null) {
			currentTime = SystemClock.elapsedRealtime();
			// A 24-hour countdown with one-second ticks that restarts itself in onFinish, so
			// timing continues past one day.
			mapCountDownTimer = new MapCountDownTimer(86400000, 1000,
					new MapCountDownTimer.OnTickListener() {

						@Override
						public void onTick(long millisUntilFinished) {
							// Delayed ticks are caught up: if real elapsed time exceeds the
							// counted seconds by over 3000 ms, the count is rebuilt from the
							// clock. Example: 65,500 ms elapsed with 60 counted gives 65;
							// otherwise it adds one.
							if ((SystemClock.elapsedRealtime() - currentTime)
									- toatleTime * 1000 > 3000) {
								toatleTime = (SystemClock.elapsedRealtime() - currentTime) / 1000;
							} else {
								toatleTime++;
							}

							if (mapTimeEvent != null) {
								EventBus.getDefault().post(mapTimeEvent);
							}
							// Persists every tenth second, so at most about ten seconds of track
							// are lost if the process ends.
							if (toatleTime % 10 == 0 && toatleTime != 0) {
								saveDataToDB();
							}
							// Set on every tick, so fixes are ignored until the first tick after a
							// start or resume.
							isStop = true;
						}

						@Override
						public void onFinish() {
							if (mapCountDownTimer != null) {
								toatleTime++;
								mapCountDownTimer.start();
							}
						}
					});
		}
		mapCountDownTimer.start();

	}

	/**
	 * Cancels ticking, records the pause moment for startTimer, stops fix processing and closes
	 * the current segment.
	 */
	public static void stopTimer() {
		if (mapCountDownTimer != null) {
			mapCountDownTimer.cancel();
			stopTime = SystemClock.elapsedRealtime();
			isStop = false;
			recordPartNum();
		}
	}

	public static boolean timierIsRunning() {
		return isStop;
	}

	/**
	 * Adds the current point count as a boundary unless there are no points, or no new points
	 * since the last boundary; pausing twice with no fixes in between adds it only once.
	 */
	private static void recordPartNum() {
		if (partPoint.size() == 0 && arrayList.size() > 0) {
			partPoint.add(arrayList.size());
		} else if (partPoint.size() > 0
				&& partPoint.get(partPoint.size() - 1) != arrayList.size()) {
			partPoint.add(arrayList.size());
		}
	}

	/**
	 * Searches the running services for this class name; returns false when no activity is
	 * available.
	 */
	public static boolean isServiceRunning() {
		boolean isRunning = false;

		if (SylalinApplication.getInstance().getActivity() != null) {
			ActivityManager activityManager = (ActivityManager) SylalinApplication
					.getInstance().getActivity()
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> serviceList = activityManager
					.getRunningServices(Integer.MAX_VALUE);
			if (!(serviceList.size() > 0)) {
				return false;
			}
			for (int i = 0; i < serviceList.size(); i++) {
				if (serviceList
						.get(i)
						.service
						.getClassName()
						.equals("com.sylalin.app.map.sport.map.location.servers.MapLocationService") == true) {
					isRunning = true;
					break;
				}
			}
		}

		return isRunning;
	}

	/**
	 * Both callbacks only log; the one static instance lets stopMapServers unbind the same
	 * connection that was bound.
	 */
	public static ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Logger.e("onServiceDisconnected============================");
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Logger.e("onServiceConnected============================");
		}
	};

	/**
	 * Binds through the application with BIND_AUTO_CREATE, which creates the service and runs
	 * onCreate if it is not already running.
	 */
	public static void startMapServers(Context activity) {

		if (SylalinApplication.getInstance() != null) {

			Intent service = new Intent(SylalinApplication.getInstance(),
					MapLocationService.class);
			SylalinApplication.getInstance().bindService(service, conn,
					Context.BIND_AUTO_CREATE);
		}

	}

	public static void stopMapServers(Context activity) {
		if (SylalinApplication.getInstance() != null) {
			SylalinApplication.getInstance().unbindService(conn);

		}
	}

	/**
	 * No binder is offered; callers reach the service's state through its static methods.
	 */
	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	public static void setHasRunningSport(boolean hasRunningSport) {
		mHasRunningSport = hasRunningSport;
	}

	public static boolean ismHasRunningSport() {
		return mHasRunningSport;
	}

	/**
	 * Order matters: initData nulls the shared state, initObject reallocates it, readDataFromDB
	 * restores saved totals, and only then do fixes start arriving.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		initData();
		initObject();
		readDataFromDB();
		initLocation();
	}

	/**
	 * Resets in-memory state but, unlike clearCacheData, keeps the stored record so readDataFromDB
	 * can restore it.
	 */
	private void initData() {
		mBetweenPointsDistance = 0f;
		mPlayerMP3Status = null;
		mSoundPoolId = null;
		mAlreadPlay = false;
		mTimingMode = "";
		mTimingValue = 0f;
		stopTime = 0;
		currentTime = 0;
		mDistance = 0f;
		toatleTime = 0;

		currentLat = null;
		preLat = null;

		timer = null;
		task = null;
		mapCountDownTimer = null;

		mapLocationEvent = null;
		mapTimeEvent = null;
		isStop = false;
		mHasRunningSport = false;

		outList = null;
		mMapRunSport = null;

		arrayList.clear();
		partPoint.clear();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Stops fixes and the timer; stopTimer also closes the open segment, so later reads include
	 * it.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != mlocationClient) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}

		stopTimer();
		serverStopClear();
	}

	/**
	 * Requests high-accuracy fixes every 2000 ms, delivered to onLocationChanged.
	 */
	private void initLocation() {
		mlocationClient = new AMapLocationClient(this);
		// 初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationOption.setInterval(2000);
		// 设置定位监听
		mlocationClient.setLocationListener(this);
		// 设置定位参数
		mlocationClient.setLocationOption(mLocationOption);
		// 启动定位
		mlocationClient.startLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Fixes with a nonzero error code are dropped before they reach the distance logic.
		if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
			processingLocationData(aMapLocation);
		}
	}

	/**
	 * Clears the reached flag when a target mode was already active, so the new target can play
	 * its cue once.
	 */
	public static void setTiming(String timingMode, float timingValue) {
		if ("distance_mode".equals(mTimingMode)) {

			mAlreadPlay = false;
		} else if ("timing_mode".equals(mTimingMode)) {

			mAlreadPlay = false;
		}
		mTimingValue = timingValue;
		mTimingMode = timingMode;
	}

	public static float getTimingValue() {
		return mTimingValue;
	}

	public static String getTimingMode() {
		return mTimingMode;
	}

	/**
	 * Plays the target cue once, when the target is strictly passed: a distance target of 5 needs
	 * over 5000 m, and a time target of 30 needs over 1800 s. It runs only when a fix is
	 * processed, so a time target is checked on fixes, not on ticks.
	 */
	private static void backgroundPlayMP3() {
		if (!mAlreadPlay) {
			if ("distance_mode".equals(mTimingMode)) {
				if ((mTimingValue * 1000) < mDistance) {
					mAlreadPlay = true;
					SoundPoolUtil
							.playMP3(SoundPoolUtil.RUNNING_TARGET_MP3);

				}
			} else if ("timing_mode".equals(mTimingMode)) {
				if ((mTimingValue * 60) < toatleTime) {
					mAlreadPlay = true;
					SoundPoolUtil
							.playMP3(SoundPoolUtil.RUNNING_TARGET_MP3);
				}
			}
		}
	}
}
