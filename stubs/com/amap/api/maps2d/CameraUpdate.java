// Stand-in (not rebuilt) for the AMap 2D map SDK class of the same name, written from the app's callers: state kept in memory, no tiles drawn.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

/**
 * A change of the camera, worked out against the map's current camera and size.
 */
public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
