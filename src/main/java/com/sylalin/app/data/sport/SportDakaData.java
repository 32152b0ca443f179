/*
 * Holds one sport check-in record as plain fields with getter and setter pairs and no logic. It
 * extends Entry and overrides the inherited name accessors so that they read and write the local
 * mName field.
 */
package com.sylalin.app.data.sport;

import com.sylalin.app.data.Entry;

public class SportDakaData extends Entry {

    private int mId;
    private int mType;
    private int mGroupId;//作为任务id
    private int mSportId;//运动目标id
    private int mUserSportId;//用户个性化数据id（相当于运动id）
    private String mName;
    /**
     * Calorie, time and count values are plain ints with no unit conversion. Setters store the
     * given value as is, including negatives.
     */
    private int mCaloric;
    private int mSportTime;
    private int mUserid;
    /**
     * Begin time and day are kept as text. Nothing here parses or checks them, so their format is
     * whatever the caller stored.
     */
    private String mBeginTime;
    private String mDay;
    /**
     * This is an int rather than a boolean, and this class puts no limit on its values.
     */
    private int mIsShare;
    private int mSportCount;


    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getGroupId() {
        return mGroupId;
    }

    public void setGroupId(int groupId) {
        mGroupId = groupId;
    }

    public int getSportId() {
        return mSportId;
    }

    public void setSportId(int sportId) {
        mSportId = sportId;
    }

    public int getUserSportId() {
        return mUserSportId;
    }

    public void setUserSportId(int userSportId) {
        mUserSportId = userSportId;
    }

    /**
     * Because this overrides the inherited getter, code that holds the object as an Entry also
     * gets mName.
     */
    @Override
    public String getName() {
        return mName;
    }

    /**
     * Pairs with getName: the value set here is the one both overridden accessors return.
     */
    @Override
    public void setName(String name) {
        mName = name;
    }

    public int getCaloric() {
        return mCaloric;
    }

    public void setCaloric(int caloric) {
        mCaloric = caloric;
    }

    public int getSportTime() {
        return mSportTime;
    }

    public void setSportTime(int sportTime) {
        mSportTime = sportTime;
    }

    public int getUserid() {
        return mUserid;
    }

    public void setUserid(int userid) {
        mUserid = userid;
    }

    public String getBeginTime() {
        return mBeginTime;
    }

    public void setBeginTime(String beginTime) {
        mBeginTime = beginTime;
    }

    public String getDay() {
        return mDay;
    }

    public void setDay(String day) {
        mDay = day;
    }

    public int getIsShare() {
        return mIsShare;
    }

    public void setIsShare(int isShare) {
        mIsShare = isShare;
    }

    public int getSportCount() {
        return mSportCount;
    }

    public void setSportCount(int sportCount) {
        mSportCount = sportCount;
    }
}
