/*
 * Holds one set of sport summary data as plain mutable state on top of Entry: three ListEntry
 * groups, a record count, a calorie total, three day strings, and one user's id, real name and
 * avatar. No method checks or derives anything; each setter stores its argument as given and each
 * getter returns that field. Until a setter runs, the numbers read as 0 and the strings and lists
 * read as null.
 */
package com.sylalin.app.data.daka;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;

public class DakaCoachSport extends Entry {

    /**
     * The setter stores the caller's ListEntry reference itself, so later changes the caller makes
     * to that list show through this getter too.
     */
    private ListEntry listEntrtPerSport;

    private int sportRecoarNum;

    /**
     * A float, so large or fractional sums are rounded to float precision and not kept exactly.
     */
    private float totalCaloric;

    /**
     * The day values stay as raw strings and are never parsed here, so nothing checks their format
     * or that the max day comes after the min day.
     */
    private String mEarlyDay;

    private String mMaxNewDay;

    private String mMinNewDay;

    /**
     * Same reference-storing rule as above; the two user lists are separate fields, and nothing
     * keeps a user out of both.
     */
    private ListEntry listEntrySportUser;

    private ListEntry listEntryNoSportUser;

    /**
     * Defaults to 0 until setUserId runs, so 0 cannot be told apart from an unset id.
     */
    private long userId;

    private String realName;

    private String avatar;

    public ListEntry getListEntrtPerSport() {
        return listEntrtPerSport;
    }

    public void setListEntrtPerSport(ListEntry listEntrtPerSport) {
        this.listEntrtPerSport = listEntrtPerSport;
    }

    public int getSportRecoarNum() {
        return sportRecoarNum;
    }

    public void setSportRecoarNum(int sportRecoarNum) {
        this.sportRecoarNum = sportRecoarNum;
    }

    public void setTotalCaloric(float totalCaloric) {
        this.totalCaloric = totalCaloric;
    }

    public float getTotalCaloric() {
        return totalCaloric;
    }

    public void setEarlyDay(String mEarlyDay) {
        this.mEarlyDay = mEarlyDay;
    }

    public void setMaxNewDay(String mMaxNewDay) {
        this.mMaxNewDay = mMaxNewDay;
    }

    public void setMinNewDay(String mMinNewDay) {
        this.mMinNewDay = mMinNewDay;
    }

    public String getEarlyDay() {
        return mEarlyDay;
    }

    public String getMaxNewDay() {
        return mMaxNewDay;
    }

    public String getMinNewDay() {
        return mMinNewDay;
    }

    public ListEntry getListEntrySportUser() {
        return listEntrySportUser;
    }

    public ListEntry getListEntryNoSportUser() {
        return listEntryNoSportUser;
    }

    public long getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setListEntrySportUser(ListEntry listEntrySportUser) {
        this.listEntrySportUser = listEntrySportUser;
    }

    public void setListEntryNoSportUser(ListEntry listEntryNoSportUser) {
        this.listEntryNoSportUser = listEntryNoSportUser;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

}
