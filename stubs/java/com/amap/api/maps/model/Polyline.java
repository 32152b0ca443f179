/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.Polyline).
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A line on the map: the points and style its options had when it was added. */
public final class Polyline {

    private final List<LatLng> mPoints;
    private final PolylineOptions mOptions;

    public Polyline(PolylineOptions options) {
        mOptions = options;
        mPoints = new ArrayList<LatLng>(options.getPoints());
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public PolylineOptions getOptions() {
        return mOptions;
    }
}
