/*
 * Carries one activity listing: id, title, intro, time span, address, link, picture address and an
 * overdue flag. Each has a plain getter and setter, with no checks between fields.
 */
package com.sylalin.app.data.square;

import com.sylalin.app.data.Entry;

public class ActiveData extends Entry {
    /**
     * Stays 0 until setActiveId runs, because no constructor sets it.
     */
    private int activeId;//活动id
    private String title;//活动标题
    private String intro;//活动简介
    /**
     * Start and end are longs. Nothing here checks that the start comes before the end.
     */
    private long activeStart;//活动开始时间
    private long activeEnd;//活动结束时间
    private String activeAddress;//活动地址
    private String activeUrl;//活动链接
    private String activePicUrl;//图片地址
    /**
     * Stored, not computed: it is never derived from activeEnd or the clock. It keeps whatever
     * setIsOverdue last put in, and is false by default.
     */
    private boolean isOverdue;//是否过期

    public int getActiveId() {
        return activeId;
    }

    public void setActiveId(int activeId) {
        this.activeId = activeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public long getActiveStart() {
        return activeStart;
    }

    public void setActiveStart(long activeStart) {
        this.activeStart = activeStart;
    }

    public long getActiveEnd() {
        return activeEnd;
    }

    public void setActiveEnd(long activeEnd) {
        this.activeEnd = activeEnd;
    }

    public String getActiveAddress() {
        return activeAddress;
    }

    public void setActiveAddress(String activeAddress) {
        this.activeAddress = activeAddress;
    }

    public String getActiveUrl() {
        return activeUrl;
    }

    public void setActiveUrl(String activeUrl) {
        this.activeUrl = activeUrl;
    }

    public String getActivePicUrl() {
        return activePicUrl;
    }

    public void setActivePicUrl(String activePicUrl) {
        this.activePicUrl = activePicUrl;
    }

    public boolean isOverdue() {
        return isOverdue;
    }

    public void setIsOverdue(boolean isOverdue) {
        this.isOverdue = isOverdue;
    }
}
