// Stand-in (not rebuilt) for the AMap location SDK class of the same name, written from the app's callers: reports a position that can be set.
package com.amap.api.location;

import android.content.Context;

/**
 * The older location entry point: its callers use one listener per proxy, served by one location
 * client.
 */
public class LocationManagerProxy {

    private final Context context;
    private AMapLocationClient client;

    private LocationManagerProxy(Context context) {
        this.context = context;
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        removeUpdates(listener);
        client = new AMapLocationClient(context);
        client.setLocationListener(listener);
        client.startLocation();
    }

    public void removeUpdates(AMapLocationListener listener) {
        destroy();
    }

    public void destroy() {
        if (client != null) {
            client.onDestroy();
            client = null;
        }
    }
}
