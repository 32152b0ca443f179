/*
 * Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClient). The served jar
 * delivers no location under Robolectric (its GPS part uses GpsStatus, which SDK 35 lacks, and
 * the rest runs in its own service). Written from the app's calls.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * Hands the positions that Android's LocationManager reports (GPS, or the network provider in
 * battery-saving mode) to its listener as AMapLocations, on the main thread, at the option's
 * interval, with the province and city from the platform's Geocoder when it knows them.
 */
public class AMapLocationClient {

    private final Context mContext;
    private final LocationManager mLocationManager;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private boolean mStarted;

    private final LocationListener mPlatformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Takes effect at the next startLocation. */
    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        stopLocation();
        // Hight_Accuracy listens to GPS alone here, while the AMap SDK's Hight_Accuracy mode also
        // uses network positioning.
        String provider = mOption.getLocationMode() == AMapLocationClientOption.AMapLocationMode.Battery_Saving
                ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        try {
            mLocationManager.requestLocationUpdates(provider, mOption.getInterval(), 0f, mPlatformListener,
                    Looper.getMainLooper());
            mStarted = true;
        } catch (SecurityException e) {
            AMapLocation failure = new AMapLocation(provider);
            failure.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            if (mListener != null) {
                mListener.onLocationChanged(failure);
            }
        }
    }

    public void stopLocation() {
        if (mStarted) {
            mLocationManager.removeUpdates(mPlatformListener);
            mStarted = false;
        }
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private void deliver(Location location) {
        if (mListener == null) {
            return;
        }
        AMapLocation fix = new AMapLocation(location);
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(mContext).getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    fix.setAddress(addresses.get(0).getAdminArea(), addresses.get(0).getLocality());
                }
            } catch (IOException | IllegalArgumentException e) {
                // no address for this fix: province and city stay unknown
            }
        }
        mListener.onLocationChanged(fix);
    }
}
