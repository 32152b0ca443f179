/*
 * Stores six long bounds, a start and an end for breakfast, lunch and dinner, with plain
 * accessors, and is marked deprecated so any use draws a compiler warning.
 */
package com.sylalin.app.data.chatRoom;

import com.sylalin.app.data.Entry;

@Deprecated
public class EatTimeData extends Entry {

	private static final long serialVersionUID = -5493046190438000922L;
	
	/**
	 * Class-wide defaults that ascend in order: each start is below its end and each meal ends
	 * before the next starts, for example 36000000 for breakfast end sits below 39600000 for lunch
	 * start.
	 */
	public static final long BREAKFAST_START_TIME = 21600000;
	public static final long BREAKFAST_END_TIME = 36000000;
	public static final long LUNCH_START_TIME = 39600000;
	public static final long LUNCH_END_TIME = 50400000;
	public static final long DINNER_START_TIME = 63000000;
	public static final long DINNER_END_TIME = 72000000;

	/**
	 * These instance fields are separate from the constants above and hold 0 until a setter runs.
	 */
	private long breakfastStartTime;
	private long breakfastEndTime;
	private long lunchStartTime;
	private long lunchEndTime;
	private long dinnerStartTime;
	private long dinnerEndTime;

	public long getBreakfastStartTime() {
		return breakfastStartTime;
	}

	public void setBreakfastStartTime(long breakfastStartTime) {
		this.breakfastStartTime = breakfastStartTime;
	}

	public long getBreakfastEndTime() {
		return breakfastEndTime;
	}

	public void setBreakfastEndTime(long breakfastEndTime) {
		this.breakfastEndTime = breakfastEndTime;
	}

	public long getLunchStartTime() {
		return lunchStartTime;
	}

	public void setLunchStartTime(long lunchStartTime) {
		this.lunchStartTime = lunchStartTime;
	}

	public long getLunchEndTime() {
		return lunchEndTime;
	}

	public void setLunchEndTime(long lunchEndTime) {
		this.lunchEndTime = lunchEndTime;
	}

	public long getDinnerStartTime() {
		return dinnerStartTime;
	}

	public void setDinnerStartTime(long dinnerStartTime) {
		this.dinnerStartTime = dinnerStartTime;
	}

	public long getDinnerEndTime() {
		return dinnerEndTime;
	}

	public void setDinnerEndTime(long dinnerEndTime) {
		this.dinnerEndTime = dinnerEndTime;
	}

}
