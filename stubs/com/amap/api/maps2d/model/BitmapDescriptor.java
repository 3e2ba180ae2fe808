// Stand-in (not rebuilt) for the AMap 2D map SDK class of the same name, written from the app's callers: state kept in memory, no tiles drawn.
package com.amap.api.maps2d.model;

/**
 * A marker image; no tiles or markers are drawn, so it holds nothing.
 */
public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
