/*
 * Describes one sport record: ids, type, name, day, calories, times, totals, three day strings, a
 * nested ListEntry of sport items and a UI flag. Every numeric-looking value is held as a String,
 * so callers must parse it and handle null or bad text themselves. Accessors store and return
 * fields directly, with no conversion or validation.
 */
package com.sylalin.app.data.daka;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;

public class DakaSportRecord extends Entry {

    private String mId;

    private String mType;

    private String mUserid;

    private String mSportId;

    private String mName;

    private String mDay;

    /**
     * Kept as a String, so "120" and "120.0" count as different values, and arithmetic needs
     * parsing first.
     */
    private String mCaloric;

    private String mSportTime;

    private String mBeginTime;

    private String mTotolTime;

    private String mTotolCaloric;

    private String mEarlyDay;

    private String mMaxNewDay;

    private String mMinNewDay;

    private String mUserSportId;

    /**
     * Holds the caller's list reference as given; it is null until setSportItemList runs.
     */
    private ListEntry mSportItemList;

    /**
     * Starts false, so a new record reports not shown until setShowUi(true) is called.
     */
    private boolean isShowUi = false;

    public boolean isShowUi() {
        return isShowUi;
    }

    public void setShowUi(boolean isShowUi) {
        this.isShowUi = isShowUi;
    }

    public String getUserSportId() {
        return mUserSportId;
    }

    public void setUserSportId(String mUserSportId) {
        this.mUserSportId = mUserSportId;
    }

    public ListEntry getSportItemList() {
        return mSportItemList;
    }

    public void setSportItemList(ListEntry mSportItemList) {
        this.mSportItemList = mSportItemList;
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getType() {
        return mType;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public String getUserid() {
        return mUserid;
    }

    public void setUserid(String mUserid) {
        this.mUserid = mUserid;
    }

    public String getSportId() {
        return mSportId;
    }

    public void setSportId(String mSportId) {
        this.mSportId = mSportId;
    }

    /**
     * Overrides the accessor declared by Entry and keeps the name in this class's own mName field,
     * so the value comes back from here only through these two methods.
     */
    @Override
    public String getName() {
        return mName;
    }

    @Override
    public void setName(String mName) {
        this.mName = mName;
    }

    public String getDay() {
        return mDay;
    }

    public void setDay(String mDay) {
        this.mDay = mDay;
    }

    public String getCaloric() {
        return mCaloric;
    }

    public void setCaloric(String mCaloric) {
        this.mCaloric = mCaloric;
    }

    public String getSportTime() {
        return mSportTime;
    }

    /**
     * The argument is stored as given; no duration or clock format is enforced.
     */
    public void setSportTime(String time) {
        this.mSportTime = time;
    }

    public String getBeginTime() {
        return mBeginTime;
    }

    public void setBeginTime(String mBeginTime) {
        this.mBeginTime = mBeginTime;
    }

    public String getTotolTime() {
        return mTotolTime;
    }

    public void setTotolTime(String mTotolTime) {
        this.mTotolTime = mTotolTime;
    }

    public String getTotolCaloric() {
        return mTotolCaloric;
    }

    /**
     * Stored as a String just like the per-record calories; nothing checks that it equals the sum
     * of the items in mSportItemList.
     */
    public void setTotolCaloric(String mTotolValory) {
        this.mTotolCaloric = mTotolValory;
    }

    public String getEarlyDay() {
        return mEarlyDay;
    }

    public void setEarlyDay(String mEarlyDay) {
        this.mEarlyDay = mEarlyDay;
    }

    public String getMaxNewDay() {
        return mMaxNewDay;
    }

    public void setMaxNewDay(String mMaxNewDay) {
        this.mMaxNewDay = mMaxNewDay;
    }

    public String getMinNewDay() {
        return mMinNewDay;
    }

    public void setMinNewDay(String mMinNewDay) {
        this.mMinNewDay = mMinNewDay;
    }

}
