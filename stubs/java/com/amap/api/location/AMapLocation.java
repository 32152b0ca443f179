/*
 * Stand-in for the AMap location SDK (com.amap.api.location.AMapLocation). The served jar
 * delivers no location under Robolectric.
 */
package com.amap.api.location;

import android.location.Location;

/** A fix from the platform's location provider, with its province and city when known. */
public class AMapLocation extends Location {

    /** A fix was had. */
    static final int LOCATION_SUCCESS = 0;
    /** The app may not locate (no location permission). */
    static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private int mErrorCode = LOCATION_SUCCESS;
    private String mProvince;
    private String mCity;

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(String provider) {
        super(provider);
    }

    /** 0 for a fix; otherwise the reason there is none. */
    public int getErrorCode() {
        return mErrorCode;
    }

    void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    void setAddress(String province, String city) {
        mProvince = province;
        mCity = city;
    }
}
