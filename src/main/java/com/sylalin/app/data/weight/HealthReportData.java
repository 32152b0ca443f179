/*
 * Plain holder for one report section, with no logic. It groups the body values shown under a
 * shared icon resource and title.
 */
package com.sylalin.app.data.weight;

import com.sylalin.app.data.Entry;
import java.util.List;

/**
 * A section of the health report: its icon, title and the body values it explains.
 */
public class HealthReportData extends Entry {
    private static final long serialVersionUID = 1L;

    /**
     * An int resource id; 0, the default, means none was set.
     */
    private int resId;
    private String healthTitle;
    /**
     * Null until set, not an empty list; each entry is one value explained in this section.
     */
    private List<SubBodyData> subBodyDatas;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getHealthTitle() {
        return healthTitle;
    }

    public void setHealthTitle(String healthTitle) {
        this.healthTitle = healthTitle;
    }

    public List<SubBodyData> getSubBodyDatas() {
        return subBodyDatas;
    }

    public void setSubBodyDatas(List<SubBodyData> subBodyDatas) {
        this.subBodyDatas = subBodyDatas;
    }
}
