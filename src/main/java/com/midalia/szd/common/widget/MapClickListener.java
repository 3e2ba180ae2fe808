/*
 * Reacts to a tap on the map in WorkPlaceSelect. If the suggestion list is open, the tap only
 * closes it. Otherwise it hides the keyboard, makes the tapped point both defaultLatLng and
 * lastPoint, places or moves the shared marker there, pans the camera to it and passes the point
 * to getAddress.
 */
package com.midalia.szd.common.widget;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.midalia.szd.R;

/**
 * 地图点击事件的监听
 * PackageName ： com.midalia.szd.common.widget
 * ClassName : MapClickListener
 */
class MapClickListener implements AMap.OnMapClickListener {

    final WorkPlaceSelect workPlaceSelect;

    MapClickListener(WorkPlaceSelect workPlaceSelect) {
        this.workPlaceSelect = workPlaceSelect;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Returning here means a tap meant to dismiss the suggestions never moves the marker or
        // changes the chosen point.
        if (workPlaceSelect.resultList.getVisibility() == View.VISIBLE) {
            workPlaceSelect.resultList.setVisibility(View.GONE);
            return;
        }
        // The InputMethodManager is fetched once and cached on WorkPlaceSelect, where
        // MapTouchListener and SuggestionClickListener reuse it.
        if (workPlaceSelect.inputMethodManager == null) {
            workPlaceSelect.inputMethodManager = (InputMethodManager) workPlaceSelect.getApplicationContext().getSystemService(
                    workPlaceSelect.getApplicationContext().INPUT_METHOD_SERVICE);
        }
        if (workPlaceSelect.inputMethodManager.isActive()) {
            workPlaceSelect.inputMethodManager.hideSoftInputFromWindow(workPlaceSelect.searchEdit.getWindowToken(), 0);
        }

        // Clearing hasLocated stops SearchTextWatcher from requesting tips when a reverse-geocoded
        // address is later written into the search field.
        workPlaceSelect.hasLocated = false;
        workPlaceSelect.resultList.setVisibility(View.GONE);
        workPlaceSelect.defaultLatLng = latLng;
        workPlaceSelect.lastPoint = workPlaceSelect.defaultLatLng;
        if (workPlaceSelect.marker == null) {
            workPlaceSelect.marker = workPlaceSelect.aMap.addMarker(new MarkerOptions().anchor(0.5F, 0.5F).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_work_place_location)));
        }

        workPlaceSelect.marker.setPosition(latLng);
        workPlaceSelect.aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
        // getAddress takes the services package's LatLonPoint type, so the same coordinates are
        // repacked from the map's LatLng.
        workPlaceSelect.getAddress(new LatLonPoint(latLng.latitude, latLng.longitude));
    }
}
