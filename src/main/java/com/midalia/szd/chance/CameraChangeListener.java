/*
 * Reloads jobs for the shown map area whenever the camera stops moving. This happens only while
 * the map is visible, after the first load, and while the job pager is absent or hidden. The
 * search centre is the camera target, and the radius in metres is the straight-line distance from
 * it to the north-east corner of the visible bounds.
 */
package com.midalia.szd.chance;

import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

class CameraChangeListener implements AMap.OnCameraChangeListener {

    final ChanceMapFragment fragment;

    CameraChangeListener(ChanceMapFragment mapFragment) {
        fragment = mapFragment;
    }

    /**
     * Nothing runs while the camera is moving; searches start only from onCameraChangeFinish.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

        if (fragment.mapVisible && !fragment.firstLoad) {

            LatLngBounds bounds = fragment.visibleBounds();
            LatLng center = cameraPosition.target;

            // search radius: distance from the centre to the north-east corner of the visible area
            if (fragment.viewPagerContainer == null) {
                float dis = AMapUtils.calculateLineDistance(center, bounds.northeast);
                fragment.searchJobs(center.latitude, center.longitude, dis);
            } else if (fragment.viewPagerContainer.getVisibility() == View.GONE) {
                float dis = AMapUtils.calculateLineDistance(center, bounds.northeast);
                fragment.searchJobs(center.latitude, center.longitude, dis);
            }
        }
    }
}
