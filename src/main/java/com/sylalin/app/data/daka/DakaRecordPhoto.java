/*
 * Holds a single photo address with the user, class, day and meal type it belongs to, repeating
 * DakaRecord's key fields so one photo can travel on its own.
 */
package com.sylalin.app.data.daka;

import com.sylalin.app.data.Entry;

/**
 * One meal photo of a check-in, with the member, class, day and meal it belongs to.
 */
public class DakaRecordPhoto extends Entry {
    private static final long serialVersionUID = 1L;

    private String userId;
    private String groupId;
    private String day;
    /**
     * The same kind of int as DakaRecord's dakaType, so a photo can be matched to its record by
     * user, class, day and this value.
     */
    private int dakaType;
    private String imageUrl;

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

    public int getDakaType() {
        return dakaType;
    }

    public void setDakaType(int dakaType) {
        this.dakaType = dakaType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
