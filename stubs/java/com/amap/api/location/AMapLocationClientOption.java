/*
 * Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClientOption).
 */
package com.amap.api.location;

/** How often, and from which source, the client locates. */
public class AMapLocationClientOption {

    /** Hight_Accuracy and Device_Sensors use GPS; Battery_Saving uses the network provider. */
    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    private long mInterval = 2000;
    private AMapLocationMode mLocationMode = AMapLocationMode.Hight_Accuracy;

    /** Milliseconds between fixes. */
    public AMapLocationClientOption setInterval(long interval) {
        mInterval = interval;
        return this;
    }

    /**
     * Package-private here; the AMap SDK's option has a public getInterval.
     */
    long getInterval() {
        return mInterval;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        mLocationMode = mode;
        return this;
    }

    AMapLocationMode getLocationMode() {
        return mLocationMode;
    }
}
