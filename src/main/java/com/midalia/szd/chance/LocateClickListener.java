/*
 * Moves the map camera to the user's current location without changing the zoom. When the map has
 * no location yet, getMyLocation returns null and the click is ignored.
 */
package com.midalia.szd.chance;

import android.location.Location;
import android.view.View;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;

class LocateClickListener implements View.OnClickListener {

    final ChanceMapFragment fragment;

    LocateClickListener(ChanceMapFragment mapFragment) {
        fragment = mapFragment;
    }

    @Override
    public void onClick(View v) {
        Location location = fragment.map.getMyLocation();
        if (location != null)
            fragment.map.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
    }
}
