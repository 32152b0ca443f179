/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.BitmapDescriptorFactory).
 */
package com.amap.api.maps.model;

/** Makes map icons. */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
