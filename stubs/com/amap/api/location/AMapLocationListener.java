// Stand-in (not rebuilt) for the AMap location SDK class of the same name, written from the app's callers: reports a position that can be set.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);

    @Override
    default void onLocationChanged(Location location) {
    }
}
