/*
 * Bundles what a run's share picture needs: distance and calories as ready strings and imgPath as
 * the map shot's path.
 */
package com.sylalin.app.data.daka;

import com.sylalin.app.data.Entry;

/**
 * What the run share picture shows: the map shot, distance, calories and the run mode (0 timed).
 */
public class SportShareData extends Entry {
    private static final long serialVersionUID = 1L;

    /**
     * Starts at 0, which the class comment calls the timed mode, so a new object reads as timed
     * until set.
     */
    private int type;
    private String imgPath;
    private String distance;
    private String burnCal;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getBurnCal() {
        return burnCal;
    }

    public void setBurnCal(String burnCal) {
        this.burnCal = burnCal;
    }
}
