/*
 * Holds three display strings for a weight summary: kept days, weight and title. Each stays null
 * until its setter is called.
 */
package com.sylalin.app.data.usercenter;

import com.sylalin.app.data.Entry;

/**
 * 体重综述
 */
public class WeightSummary extends Entry {
	/**
	 * Kept as a String, so no numeric format is enforced.
	 */
	private String mKeepDay;
	private String mWeight;
	private String mTitle;

	public String getKeepDay() {
		return mKeepDay;
	}

	public void setKeepDay(String mKeepDay) {
		this.mKeepDay = mKeepDay;
	}

	public String getWeight() {
		return mWeight;
	}

	public void setWeight(String mWeigh) {
		this.mWeight = mWeigh;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

}
