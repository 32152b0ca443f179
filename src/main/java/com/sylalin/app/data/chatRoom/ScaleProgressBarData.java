/*
 * Holds the setup values for a segmented progress bar: the current and total amount, a unit name,
 * segment units, descriptions and colors, an optional name and an int-display flag. Values are
 * fixed by the four constructors, since the class has no setters.
 */
package com.sylalin.app.data.chatRoom;

import com.sylalin.app.data.Entry;

import java.util.List;

/***
 * 区间式进度条
 */
public class ScaleProgressBarData extends Entry {

	private static final long serialVersionUID = -7293728591691907246L;

	private float mNowUnit;
	private float mTotalUnit;
	private String mUnitName;
	private String mName;
	private List<String> mDepictions;
	private List<Float> mUnits;
	private List<Integer> mColors;
	private boolean mIsInt = false;

	/**
	 * Stores the caller's lists by reference without copying, so later changes to those lists show
	 * through the getters; mName stays null and mIsInt stays false.
	 */
	public ScaleProgressBarData(float nowUnit, float totalUnit, String unitName, List<Float> mUnits,
			List<String> depictions, List<Integer> colors) {
		this.mNowUnit = nowUnit;
		this.mTotalUnit = totalUnit;
		this.mUnitName = unitName;
		this.mDepictions = depictions;
		this.mUnits = mUnits;
		this.mColors = colors;
	}

	public ScaleProgressBarData(float nowUnit, float totalUnit, String unitName, List<Float> mUnits,
			List<String> depictions, List<Integer> colors, String name) {
		this.mNowUnit = nowUnit;
		this.mTotalUnit = totalUnit;
		this.mUnitName = unitName;
		this.mDepictions = depictions;
		this.mUnits = mUnits;
		this.mColors = colors;
		this.mName = name;
	}

	/**
	 * The only constructor that sets mIsInt; the others leave it at its false default.
	 */
	public ScaleProgressBarData(float nowUnit, float totalUnit, String unitName, List<Float> mUnits,
			List<String> depictions, List<Integer> colors, boolean isInt) {
		this.mNowUnit = nowUnit;
		this.mTotalUnit = totalUnit;
		this.mUnitName = unitName;
		this.mDepictions = depictions;
		this.mUnits = mUnits;
		this.mColors = colors;
		this.mIsInt = isInt;
	}

	/**
	 * Delegates with colors set to null, so getColors returns null for bars built this way.
	 */
	public ScaleProgressBarData(float nowUnit, float totalUnit, String unitName, List<Float> mUnits,
			List<String> depictions) {
		this(nowUnit, totalUnit, unitName, mUnits, depictions, null);
	}

	public float getNowUnit() {
		return mNowUnit;
	}

	public float getTotalUnit() {
		return mTotalUnit;
	}

	public String getUnitName() {
		return mUnitName;
	}

	public List<String> getDepictions() {
		return mDepictions;
	}

	public List<Float> getUnits() {
		return mUnits;
	}

	public List<Integer> getColors() {
		return mColors;
	}

	public boolean isInt() {
		return mIsInt;
	}

	public String getName() {
		return mName;
	}

}
