/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.MarkerOptions).
 */
package com.amap.api.maps.model;

/** Describes a marker to add. */
public final class MarkerOptions {

    private BitmapDescriptor mIcon;

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }
}
