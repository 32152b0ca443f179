/*
 * Carries one timeline item for a user's day: date and day strings, calorie, sleep and step values
 * kept as strings, a weight record, lists of meals, photo URLs, sport and running entries, and two
 * ProgressControl objects. The no-argument constructor seeds six String fields with empty strings,
 * and every other reference field starts null. updateData overwrites every field declared here
 * with the values of another instance, so an existing object can be refreshed in place rather than
 * replaced.
 */
package com.sylalin.app.data.usercenter;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.daka.DakaRunning;
import com.sylalin.app.data.weight.WeightDakaData;
import com.sylalin.app.widget.usercenter.ItemUserCenterTimer.ProgressControl;

import database.SportInfo;

import java.util.ArrayList;
import java.util.List;

public class CenterTimerData extends Entry {

	private String mDate;
	private String userId;
	/**
	 * Kept as a String rather than a number, like the intake, burn, sleep and step values; this
	 * class does no parsing or arithmetic on it.
	 */
	private String totalCaloric;
	private int mId;
	private String mIntakeOfCaloric;
	private String mBurnOfCaloric;
	/**
	 * A long, while position and mCalculateCaloric are int.
	 */
	private long mDayTime;
	private String mSleep;
	private String mPedometer;
	private WeightDakaData mWeightDakaData;
	private ArrayList<String> mClockInOfMeals;
	private String mDay;
	/**
	 * Only stored and copied; nothing in this class uses it to order or index items.
	 */
	private int position;
	private boolean isShowRyfit;
	private boolean isShowSport;
	private String mCreateSportTime;
	private List<SportInfo> sportInfos;
	private String mCreateSportMapTime;
	private List<DakaRunning> dakaRunnings;
	private boolean isRunningSport;
	public boolean isRunningSport() {
		return isRunningSport;
	}

	public void setRunningSport(boolean isRunningSport) {
		this.isRunningSport = isRunningSport;
	}

	public String getCreateSportMapTime() {
		return mCreateSportMapTime;
	}

	public void setCreateSportMapTime(String mCreateSportMapTime) {
		this.mCreateSportMapTime = mCreateSportMapTime;
	}

	public String getTotalCaloric() {
		return totalCaloric;
	}

	public void setTotalCaloric(String totalCaloric) {
		this.totalCaloric = totalCaloric;
	}

	/**
	 * Held as an int, although totalCaloric and the intake and burn values are Strings, so the two
	 * kinds of calorie value are not interchangeable without conversion.
	 */
	private int mCalculateCaloric;
	/**
	 * Instances of the nested ProgressControl type from ItemUserCenterTimer; this class only holds
	 * them and passes them on through updateData.
	 */
	private ProgressControl progressControl;
	private ProgressControl runningProgressControl;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Returns the stored list itself, so changes made through it show up in this object and in any
	 * other object that shares the list after updateData.
	 */
	public ArrayList<String> getPhotoWallUrl() {
		return mPhotoWallUrl;
	}

	public void setPhotoWallUrl(ArrayList<String> mPhotoWallUrl) {
		this.mPhotoWallUrl = mPhotoWallUrl;
	}

	private ArrayList<String> mPhotoWallUrl;



	public boolean isShowSport() {
		return isShowSport;
	}

	public void setIsShowSport(boolean isShowSport) {
		this.isShowSport = isShowSport;
	}


	/**
	 * Starts true, unlike the other boolean fields, which start false, so a new object reports
	 * isOnRrfresh() as true until setIsOnRrfresh(false) is called.
	 */
	private boolean isOnRrfresh = true;

	public void setIsOnRrfresh(boolean isOnRrfresh) {
		this.isOnRrfresh = isOnRrfresh;
	}

	public boolean isOnRrfresh() {
		return isOnRrfresh;
	}

	/**
	 * Returns the stored list, or null if none was ever set.
	 */
	public List<SportInfo> getSportInfos() {
		return sportInfos;
	}

	public void setSportInfos(List<SportInfo> sportInfos) {
		this.sportInfos = sportInfos;
	}

	public String getCreateSportTime() {
		return mCreateSportTime;
	}

	public void setCreateSportTime(String mCreateSportTime) {
		this.mCreateSportTime = mCreateSportTime;
	}

	public List<DakaRunning> getDakaRunnings() {
		return dakaRunnings;
	}

	public void setDakaRunnings(List<DakaRunning> dakaRunnings) {
		this.dakaRunnings = dakaRunnings;
	}

	public int getCalculateCaloric() {
		return mCalculateCaloric;
	}

	public void setCalculateCaloric(int calculateCaloric) {
		this.mCalculateCaloric = calculateCaloric;
	}


	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isShowRyfit() {
		return isShowRyfit;
	}

	public void setIsShowRyfit(boolean isShowRyfit) {
		this.isShowRyfit = isShowRyfit;
	}

	public long getDayTime() {
		return mDayTime;
	}

	public void setDayTime(long mDayTime) {
		this.mDayTime = mDayTime;
	}

	/**
	 * 构造方法中将mDate，userId，mSleep，mPedometer，mDay，mCreateSportTime的初始值定义为空字符串
	 */
	public CenterTimerData() {
		// Because of these defaults, getDate, getUserId, getSleep, getPedometer, getDay and
		// getCreateSportTime return non-null on a fresh object; getTotalCaloric,
		// getIntakeOfCaloric, getBurnOfCaloric and getCreateSportMapTime can still return null.
		mDate = "";
		userId = "";
		mSleep = "";
		mPedometer = "";
		mDay = "";
		mCreateSportTime = "";
	}

	public String getDay() {
		return mDay;
	}

	public void setDay(String mDay) {
		this.mDay = mDay;
	}

	public int getId() {
		return mId;
	}

	public void setId(int mId) {
		this.mId = mId;
	}

	public String getDate() {
		return mDate;
	}

	public void setDate(String mDate) {
		this.mDate = mDate;
	}

	public String getIntakeOfCaloric() {
		return mIntakeOfCaloric;
	}

	public void setIntakeOfCaloric(String mIntakeOfCaloric) {
		this.mIntakeOfCaloric = mIntakeOfCaloric;
	}

	public String getBurnOfCaloric() {
		return mBurnOfCaloric;
	}

	public void setBurnOfCaloric(String mBurnOfCaloric) {
		this.mBurnOfCaloric = mBurnOfCaloric;
	}

	public String getSleep() {
		return mSleep;
	}

	public void setSleep(String mSleep) {
		this.mSleep = mSleep;
	}

	public String getPedometer() {
		return mPedometer;
	}

	public void setPedometer(String mPedometer) {
		this.mPedometer = mPedometer;
	}

	public WeightDakaData getWeightDakaData() {
		return mWeightDakaData;
	}

	public void setWeightDakaData(WeightDakaData mWeightDakaData) {
		this.mWeightDakaData = mWeightDakaData;
	}

	public ArrayList<String> getClockInOfMeals() {
		return mClockInOfMeals;
	}

	public void setClockInOfMeals(ArrayList<String> mClockInOfMeals) {
		this.mClockInOfMeals = mClockInOfMeals;
	}

	public ProgressControl getProgressControl() {
		return progressControl;
	}

	public void setProgressControl(ProgressControl progressControl) {
		this.progressControl = progressControl;
	}

	public ProgressControl getRunningProgressControl() {
		return runningProgressControl;
	}

	public void setRunningProgressControl(ProgressControl runningProgressControl) {
		this.runningProgressControl = runningProgressControl;
	}

	/**
	 * List and object fields are assigned by reference, so afterwards both objects share the same
	 * lists, weight record and progress controls, and a change to one list shows through the
	 * other. Null values in the source replace non-null values here, including the empty strings
	 * the constructor set. The flag that starts true and position are copied too. A null argument
	 * throws NullPointerException at the first getter call, before any field has changed.
	 */
	public void updateData(CenterTimerData centerTimerData) {
		this.mId = centerTimerData.getId();
		this.mDate = centerTimerData.getDate();
		this.userId = centerTimerData.getUserId();
		this.mIntakeOfCaloric = centerTimerData.getIntakeOfCaloric();
		this.mBurnOfCaloric = centerTimerData.getBurnOfCaloric();
		this.mDayTime = centerTimerData.getDayTime();
		this.mSleep = centerTimerData.getSleep();
		this.mPedometer = centerTimerData.getPedometer();
		this.mWeightDakaData = centerTimerData.getWeightDakaData();
		this.mClockInOfMeals = centerTimerData.getClockInOfMeals();
		this.mDay = centerTimerData.getDay();
		this.isShowRyfit = centerTimerData.isShowRyfit();
		this.isShowSport = centerTimerData.isShowSport();
		this.isRunningSport = centerTimerData.isRunningSport();
		this.mCreateSportTime = centerTimerData.getCreateSportTime();
		this.mCalculateCaloric = centerTimerData.getCalculateCaloric();
		this.sportInfos = centerTimerData.getSportInfos();
		this.dakaRunnings = centerTimerData.getDakaRunnings();
		this.progressControl = centerTimerData.getProgressControl();
		this.runningProgressControl = centerTimerData.getRunningProgressControl();
		this.isOnRrfresh = centerTimerData.isOnRrfresh();
		this.mPhotoWallUrl = centerTimerData.getPhotoWallUrl();
		this.position = centerTimerData.getPosition();
		this.totalCaloric = centerTimerData.getTotalCaloric();
		this.mCreateSportMapTime = centerTimerData.getCreateSportMapTime();
	}

}
