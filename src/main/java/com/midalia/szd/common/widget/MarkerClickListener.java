/*
 * When the tapped marker sits exactly at currentLatLng, restores that point as lastPoint and puts
 * currentAddress back into the search field.
 */
package com.midalia.szd.common.widget;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;

/**
 * 标记的点击监听器
 * PackageName ： com.midalia.szd.common.widget
 * ClassName : MarkerClickListener
 */
class MarkerClickListener implements AMap.OnMarkerClickListener {

    final WorkPlaceSelect workPlaceSelect;

    MarkerClickListener(WorkPlaceSelect workPlaceSelect) {
        this.workPlaceSelect = workPlaceSelect;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // LatLng equality compares the coordinates, so a marker that has been moved by even a
        // little no longer matches and nothing is restored.
        if (workPlaceSelect.currentLatLng != null
                && workPlaceSelect.currentLatLng.equals(marker.getPosition())) {
            workPlaceSelect.lastPoint = workPlaceSelect.currentLatLng;
            workPlaceSelect.searchEdit.setText(workPlaceSelect.currentAddress);
        }
        // Returning false leaves the click unconsumed, so the map's default marker handling still
        // runs.
        return false;
    }
}
