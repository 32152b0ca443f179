/*
 * Bundles one day view of records: the current user's WeightDakaData, a list of records, a list of
 * entries without records, and five day strings. Callers fill it through setters and read it back
 * through getters. No method ties the fields together, so any link between the lists and the days
 * is the caller's job.
 */
package com.sylalin.app.data.daka;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.weight.WeightDakaData;

public class DakaRecords extends Entry {

    /**
     * Java serialization checks this constant against the stream when the class is serializable;
     * changing it makes instances written earlier fail to read back.
     */
    private static final long serialVersionUID = 1043438839779089914L;

    private WeightDakaData mCurrentUserDakaData;
    private ListEntry mDakaRecords;
    private ListEntry mNoDakas;
    /**
     * The five day strings are stored unparsed and unvalidated; selectDay is not checked to fall
     * between minDay and maxDay, and any of them may be null.
     */
    private String maxDay;
    private String minDay;
    private String selectDay;
    private String maxNewDay;
    private String minNewDay;

    // 获取用户自己的DakaData
    public WeightDakaData getmCurrentUserDakaData() {
        return mCurrentUserDakaData;
    }

    public void setmCurrentUserDakaData(WeightDakaData mCurrentUserDakaData) {
        this.mCurrentUserDakaData = mCurrentUserDakaData;
    }

    // 获取带过见面的用户数据集合 DakaRecord
    public ListEntry getmDakaRecords() {
        return mDakaRecords;
    }

    /**
     * Keeps the passed reference rather than a copy, so the caller and this object share one list.
     */
    public void setmDakaRecords(ListEntry mDakaRecords) {
        this.mDakaRecords = mDakaRecords;
    }

    // 获取尚无见面的用户集合
    public ListEntry getmNoDakas() {
        return mNoDakas;
    }

    public void setmNoDakas(ListEntry mNoDakas) {
        this.mNoDakas = mNoDakas;
    }

    public String getMaxDay() {
        return maxDay;
    }

    public void setMaxDay(String maxDay) {
        this.maxDay = maxDay;
    }

    public String getMinDay() {
        return minDay;
    }

    public void setMinDay(String minDay) {
        this.minDay = minDay;
    }

    public String getSelectDay() {
        return selectDay;
    }

    public void setSelectDay(String selectDay) {
        this.selectDay = selectDay;
    }

    public String getMaxNewDay() {
        return maxNewDay;
    }

    public void setMaxNewDay(String maxNewDay) {
        this.maxNewDay = maxNewDay;
    }

    public String getMinNewDay() {
        return minNewDay;
    }

    public void setMinNewDay(String minNewDay) {
        this.minNewDay = minNewDay;
    }

}
