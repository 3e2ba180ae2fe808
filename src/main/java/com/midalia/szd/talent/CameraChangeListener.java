/*
 * Re-runs the talent search each time the map camera stops moving, but only while the host
 * fragment is resumed, has a location fix, and the swipe pager is absent or hidden. The search
 * radius is the straight-line distance from the camera target to the northeast corner of the
 * visible region.
 */
package com.midalia.szd.talent;

import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

class CameraChangeListener implements AMap.OnCameraChangeListener {
    final TalentMapFragment fragment;
    CameraChangeListener(TalentMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (fragment.resumed && fragment.locationReady) {
            LatLngBounds latLngBounds = fragment.getVisibleBounds();
            LatLng northeast = latLngBounds.northeast;
            LatLng target = cameraPosition.target;
            // Both branches make the same call. A pager that is VISIBLE or INVISIBLE skips the
            // search; only GONE lets it through.
            if (fragment.pagerContainer == null) {
                fragment.searchTalents(cameraPosition.target.latitude, cameraPosition.target.longitude, AMapUtils.calculateLineDistance(target, northeast));
            } else if (fragment.pagerContainer.getVisibility() == View.GONE) {
                fragment.searchTalents(cameraPosition.target.latitude, cameraPosition.target.longitude, AMapUtils.calculateLineDistance(target, northeast));
            }
        }

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }
}
