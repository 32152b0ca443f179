/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.MyLocationStyle).
 */
package com.amap.api.maps.model;

/** How the user's own position is drawn: an icon and an accuracy circle. */
public final class MyLocationStyle {

    private int mStrokeColor = 0xff3d7eff;
    private int mRadiusFillColor = 0x333d7eff;
    private BitmapDescriptor mIcon;

    public MyLocationStyle strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        mRadiusFillColor = color;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public int getRadiusFillColor() {
        return mRadiusFillColor;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return mIcon;
    }
}
