/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.CameraUpdate). The served jar's map needs
 * its native renderer, which can't run under Robolectric.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/** A change of the camera: a new zoom level, and a new centre when target is set. */
public final class CameraUpdate {

    final LatLng mTarget;
    final float mZoom;

    CameraUpdate(LatLng target, float zoom) {
        mTarget = target;
        mZoom = zoom;
    }
}
