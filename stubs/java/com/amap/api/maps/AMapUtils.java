/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.AMapUtils).
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/** Map arithmetic. */
public final class AMapUtils {

    /** Mean radius of the earth, in metres. */
    private static final double EARTH_RADIUS_M = 6371008.8;

    private AMapUtils() {
    }

    /** The great-circle distance between two points in metres (haversine formula). */
    public static float calculateLineDistance(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h))));
    }
}
