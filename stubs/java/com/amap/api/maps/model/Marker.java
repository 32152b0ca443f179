/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.Marker).
 */
package com.amap.api.maps.model;

/** An icon placed on the map. */
public final class Marker {

    private final Runnable mOnChange;
    private final BitmapDescriptor mIcon;
    private LatLng mPosition;

    public Marker(MarkerOptions options, Runnable onChange) {
        mIcon = options.getIcon();
        mOnChange = onChange;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
        mOnChange.run();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }
}
