/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.PolylineOptions).
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Describes a line through points: its width, colour, or one colour per point with a gradient. */
public final class PolylineOptions {

    private final List<LatLng> mPoints = new ArrayList<LatLng>();
    private float mWidth = 10f;
    private int mColor = 0xff000000;
    private List<Integer> mColorValues;
    private boolean mUseGradient;

    public PolylineOptions add(LatLng... points) {
        Collections.addAll(mPoints, points);
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng p : points) {
            mPoints.add(p);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        mWidth = width;
        return this;
    }

    public PolylineOptions color(int color) {
        mColor = color;
        return this;
    }

    /** One colour per point; each segment takes its start point's colour. */
    public PolylineOptions colorValues(List<Integer> colors) {
        mColorValues = colors;
        return this;
    }

    /**
     * Only stored: this map draws each segment in one solid colour, while the AMap SDK blends the
     * colours along the line when gradient is on.
     */
    public PolylineOptions useGradient(boolean useGradient) {
        mUseGradient = useGradient;
        return this;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public float getWidth() {
        return mWidth;
    }

    public int getColor() {
        return mColor;
    }

    public List<Integer> getColorValues() {
        return mColorValues;
    }

    public boolean isUseGradient() {
        return mUseGradient;
    }
}
