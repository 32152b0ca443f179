/*
 * Holds one AMapLocation reference per post; the service sets it with setaMapLocation and the map
 * reads it through getaMapLocation.
 */
package com.sylalin.app.event;

import com.amap.api.location.AMapLocation;

/**
 * Carries each new position from the location service to the run map.
 */
public class MapLocationEvent {
    private AMapLocation mAMapLocation;

    public AMapLocation getaMapLocation() {
        return mAMapLocation;
    }

    public void setaMapLocation(AMapLocation aMapLocation) {
        mAMapLocation = aMapLocation;
    }
}
