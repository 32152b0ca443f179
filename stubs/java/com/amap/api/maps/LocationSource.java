/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.LocationSource).
 */
package com.amap.api.maps;

import android.location.Location;

/** Supplies the map with the user's position, through the listener the map hands over. */
public interface LocationSource {

    /** Takes the user's positions for the map. */
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
