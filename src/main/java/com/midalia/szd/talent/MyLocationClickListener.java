/*
 * Centres the map on the device's current location when the location button is clicked, keeping
 * the current zoom. Nothing happens while the map has no location yet.
 */
package com.midalia.szd.talent;

import android.location.Location;
import android.view.View;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;

class MyLocationClickListener implements View.OnClickListener {
    final TalentMapFragment fragment;
    MyLocationClickListener(TalentMapFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        Location location = fragment.aMap.getMyLocation();
        if (location != null) {
            fragment.aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
    }
}
