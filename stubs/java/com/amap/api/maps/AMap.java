/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.AMap). The served jar's map needs its
 * native renderer, which can't run under Robolectric. Written from the app's calls.
 */
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map's content and camera: lines, markers, the user's position from a location source, and
 * where the view is centred at which zoom. {@link MapView} draws it.
 */
public final class AMap {

    /** Centre on the first position after this type is set, then leave the camera. */
    public static final int LOCATION_TYPE_LOCATE = 1;

    /** Told when a marker is tapped. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** Receives a picture of the map; status 1 means it was drawn completely. */
    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    private final MapView mView;
    final List<Polyline> mPolylines = new ArrayList<Polyline>();
    final List<Marker> mMarkers = new ArrayList<Marker>();
    LatLng mTarget;
    float mZoom = 10f;
    MyLocationStyle mMyLocationStyle = new MyLocationStyle();
    Location mMyLocation;
    boolean mMyLocationEnabled;
    private int mMyLocationType = LOCATION_TYPE_LOCATE;
    private boolean mLocated;
    private LocationSource mLocationSource;
    OnMarkerClickListener mOnMarkerClickListener;

    private final LocationSource.OnLocationChangedListener mLocationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (location == null) {
                        return;
                    }
                    mMyLocation = location;
                    if (mMyLocationType != LOCATION_TYPE_LOCATE || !mLocated) {
                        mTarget = new LatLng(location.getLatitude(), location.getLongitude());
                        mLocated = true;
                    }
                    mView.invalidate();
                }
            };

    AMap(MapView view) {
        mView = view;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.mTarget != null) {
            mTarget = update.mTarget;
        }
        mZoom = update.mZoom;
        mView.invalidate();
    }

    /** Adds a line with the points its options hold now. */
    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        mPolylines.add(polyline);
        mView.invalidate();
        return polyline;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, new Runnable() {
            @Override
            public void run() {
                mView.invalidate();
            }
        });
        mMarkers.add(marker);
        mView.invalidate();
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        mMyLocationStyle = style;
        mView.invalidate();
    }

    /** The source is activated while the user's position is shown. */
    public void setLocationSource(LocationSource source) {
        if (mLocationSource != null && mMyLocationEnabled) {
            mLocationSource.deactivate();
        }
        mLocationSource = source;
        if (mLocationSource != null && mMyLocationEnabled) {
            mLocationSource.activate(mLocationListener);
        }
    }

    /** Shows the user's position, taking it from the location source. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == mMyLocationEnabled) {
            return;
        }
        mMyLocationEnabled = enabled;
        if (mLocationSource != null) {
            if (enabled) {
                mLocationSource.activate(mLocationListener);
            } else {
                mLocationSource.deactivate();
            }
        }
        mView.invalidate();
    }

    /** {@link #LOCATION_TYPE_LOCATE}, or 2 (follow) or 3 (follow and rotate): centre on every position. */
    public void setMyLocationType(int type) {
        mMyLocationType = type;
        mLocated = false;
    }

    /** The plain map draws no place names, so there is nothing to show or hide. */
    public void showMapText(boolean show) {
    }

    /** Draws the map into a bitmap and hands it to the listener on the main thread. */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                if (mView.getWidth() > 0 && mView.getHeight() > 0) {
                    bitmap = Bitmap.createBitmap(mView.getWidth(), mView.getHeight(), Bitmap.Config.ARGB_8888);
                    mView.draw(new Canvas(bitmap));
                }
                listener.onMapScreenShot(bitmap);
                listener.onMapScreenShot(bitmap, bitmap != null ? 1 : 0);
            }
        });
    }

    void deactivate() {
        if (mLocationSource != null && mMyLocationEnabled) {
            mLocationSource.deactivate();
        }
    }
}
