// Stand-in (not rebuilt) for the AMap location SDK class of the same name, written from the app's callers: reports a position that can be set.
package com.amap.api.location;

import android.location.Location;

/**
 * A position with the address found for it.
 */
public class AMapLocation extends Location {

    private String address;

    public AMapLocation(String provider) {
        super(provider);
    }

    /**
     * 0 for a fix that succeeded; this stand-in's fixes always do.
     */
    public int getErrorCode() {
        return 0;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
