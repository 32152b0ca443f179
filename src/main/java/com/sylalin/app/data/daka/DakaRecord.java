/*
 * Collects one member's check-in for a day. It holds who and where, a status and calorie count,
 * and three ArrayLists of photo addresses, one per meal. Each meal also has its own total count,
 * kept apart from its list; nothing here keeps a list's size equal to its count, so readers should
 * not assume they match. dakaType and index record a tapped meal and position.
 */
package com.sylalin.app.data.daka;

import com.sylalin.app.data.Entry;
import java.util.ArrayList;

/**
 * A member's meal check-in of a day: the photos of breakfast, lunch and dinner with their counts,
 * and which meal was tapped.
 */
public class DakaRecord extends Entry {
    private static final long serialVersionUID = 1L;

    private String userId;
    private String groupId;
    private String day;
    private String avatar;
    private String realname;
    private int status;
    private int caloric;
    /**
     * Lists are typed ArrayList, not List, in both the fields and the accessors, so a setter takes
     * only ArrayList instances.
     */
    private ArrayList<String> breakfast;
    private ArrayList<String> lunch;
    private ArrayList<String> dinner;
    /**
     * Totals are separate ints that start at 0, and no setter reads or updates them from the
     * matching photo list.
     */
    private int bPTotalCnt;
    private int lPTotalCnt;
    private int dPTotalCnt;
    private int dakaType;
    /**
     * A plain int position with no bound checked here; before using it on a meal list, check that
     * it is below that list's size.
     */
    private int index;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCaloric() {
        return caloric;
    }

    public void setCaloric(int caloric) {
        this.caloric = caloric;
    }

    public ArrayList<String> getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(ArrayList<String> breakfast) {
        this.breakfast = breakfast;
    }

    public ArrayList<String> getLunch() {
        return lunch;
    }

    public void setLunch(ArrayList<String> lunch) {
        this.lunch = lunch;
    }

    public ArrayList<String> getDinner() {
        return dinner;
    }

    public void setDinner(ArrayList<String> dinner) {
        this.dinner = dinner;
    }

    public int getbPTotalCnt() {
        return bPTotalCnt;
    }

    public void setbPTotalCnt(int bPTotalCnt) {
        this.bPTotalCnt = bPTotalCnt;
    }

    public int getlPTotalCnt() {
        return lPTotalCnt;
    }

    public void setlPTotalCnt(int lPTotalCnt) {
        this.lPTotalCnt = lPTotalCnt;
    }

    public int getdPTotalCnt() {
        return dPTotalCnt;
    }

    public void setdPTotalCnt(int dPTotalCnt) {
        this.dPTotalCnt = dPTotalCnt;
    }

    public int getDakaType() {
        return dakaType;
    }

    public void setDakaType(int dakaType) {
        this.dakaType = dakaType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
