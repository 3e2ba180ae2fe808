/*
 * Handles both directions of the map service's geocoding for WorkPlaceSelect. A reverse-geocode
 * answer writes the formatted address into the search field and commits defaultLatLng as
 * lastPoint. A forward-geocode answer takes the first match, makes it both defaultLatLng and
 * lastPoint, pans the camera and moves the one shared marker there. Both methods treat result code
 * 0 as success, give codes 27 and 32 their own fixed messages, and show any other code inside a
 * generic error toast.
 */
package com.midalia.szd.common.widget;

import android.widget.Toast;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.midalia.szd.R;

/**
 * 地址转换
 * PackageName ： com.midalia.szd.common.widget
 * ClassName : GeocodeResultListener
 */
class GeocodeResultListener implements GeocodeSearch.OnGeocodeSearchListener {

    final WorkPlaceSelect workPlaceSelect;

    GeocodeResultListener(WorkPlaceSelect workPlaceSelect) {
        this.workPlaceSelect = workPlaceSelect;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // On success, all three levels (result, address, formatted text) must be non-null, or only
        // the "no data" toast is shown and lastPoint stays as it was.
        if (rCode == 0) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                workPlaceSelect.searchEdit.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());
                // defaultLatLng already holds the point the reverse lookup was made for
                // (MapClickListener stores the tapped point there), so the point becomes the
                // confirmed one only once an address exists for it.
                workPlaceSelect.lastPoint = workPlaceSelect.defaultLatLng;
            } else {
                Toast.makeText(workPlaceSelect.getContext(), "对不起，没有搜索到相关数据！", Toast.LENGTH_SHORT).show();
            }
        } else if (rCode == 27) {
            Toast.makeText(workPlaceSelect.getContext(), "搜索失败,请检查网络连接！",
                    Toast.LENGTH_SHORT).show();
        } else if (rCode == 32) {
            Toast.makeText(workPlaceSelect.getContext(), "key验证无效！",
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(workPlaceSelect.getContext(), "未知错误，请稍后重试!错误码为"
                    + rCode, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        if (rCode == 0) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                    && geocodeResult.getGeocodeAddressList().size() > 0) {

                // Only the first candidate is used; any further matches are ignored.
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                workPlaceSelect.defaultLatLng = new LatLng(address.getLatLonPoint().getLatitude(),
                        address.getLatLonPoint().getLongitude());
                workPlaceSelect.lastPoint = workPlaceSelect.defaultLatLng;
                workPlaceSelect.aMap.animateCamera(CameraUpdateFactory.changeLatLng(workPlaceSelect.defaultLatLng));
                // The marker is created lazily and shared with MapClickListener, so whichever
                // handler runs first adds it and later calls only move it; the 0.5/0.5 anchor
                // centres the icon on the point.
                if (workPlaceSelect.marker == null) {
                    workPlaceSelect.marker = workPlaceSelect.aMap.addMarker(new MarkerOptions().anchor(0.5F, 0.5F).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_work_place_location)));
                }

                workPlaceSelect.marker.setPosition(workPlaceSelect.defaultLatLng);
            } else {
                Toast.makeText(workPlaceSelect.getContext(), "对不起，没有搜索到相关数据！", Toast.LENGTH_SHORT).show();
            }
        } else if (rCode == 27) {
            Toast.makeText(workPlaceSelect.getContext(), "搜索失败,请检查网络连接！",
                    Toast.LENGTH_SHORT).show();
        } else if (rCode == 32) {
            Toast.makeText(workPlaceSelect.getContext(), "key验证无效！",
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(workPlaceSelect.getContext(), "未知错误，请稍后重试!错误码为"
                    + rCode, Toast.LENGTH_SHORT).show();
        }
    }
}
