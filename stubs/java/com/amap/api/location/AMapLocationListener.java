/*
 * Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationListener). The served
 * jar delivers no location under Robolectric.
 */
package com.amap.api.location;

/** Receives each fix, or a failure (error code not 0). */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
