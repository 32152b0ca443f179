/*
 * Bundles what a profile timeline view holds: a raw timeline JSON string, a WeightSummary, a
 * ListEntry of timeline items and an int page value.
 */
package com.sylalin.app.data.usercenter;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;

public class ProfileOfTimerData extends Entry {

	/**
	 * The fixed serialVersionUID stops Java serialization, when used, from deriving a value from
	 * the class shape.
	 */
	private static final long serialVersionUID = 1582895036913410803L;
	private String timerDataJson;
	private WeightSummary mWeightSummary;
	/**
	 * Despite its name, this holds a ListEntry, not a CenterTimerData.
	 */
	private ListEntry centerTimerData;
	/**
	 * Defaults to 0 until setPageCheck is called; no range is enforced.
	 */
	private int mPageCheck;
	
	/**
	 * 构造方法中把时间数据结果的json字符串初始化为空字符串
	 */
	public ProfileOfTimerData() {
		timerDataJson = "";
	}
	
	public String getTimerDataJson() {
		return timerDataJson;
	}
	
	public void setTimerDataJson(String timerDataJson) {
		this.timerDataJson = timerDataJson;
	}
	public ListEntry getCenterTimerData() {
		return centerTimerData;
	}

	public void setCenterTimerData(ListEntry centerTimerData) {
		this.centerTimerData = centerTimerData;
	}

	public WeightSummary getWeightSummary() {
		return mWeightSummary;
	}

	public void setWeightSummary(WeightSummary mWeightSummary) {
		this.mWeightSummary = mWeightSummary;
	}

	public int getPageCheck() {
		return mPageCheck;
	}

	public void setPageCheck(int mPageCheck) {
		this.mPageCheck = mPageCheck;
	}

	
}
