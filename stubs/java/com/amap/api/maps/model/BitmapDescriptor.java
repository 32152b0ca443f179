/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.BitmapDescriptor).
 */
package com.amap.api.maps.model;

/** An icon for the map, given as a drawable (or colour) resource. */
public final class BitmapDescriptor {

    final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }

    public int getResourceId() {
        return mResourceId;
    }
}
