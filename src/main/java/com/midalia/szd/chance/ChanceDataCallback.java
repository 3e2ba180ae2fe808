/*
 * Rebuilds the map's job markers from a search reply, but only while the pager is absent or
 * hidden. It refills fragment.jobDetails with the reply's list, removes the old markers from the
 * map, then adds one marker per job at its coordinates. Each marker stores the job's list index,
 * which MarkerClickListener uses to open the matching pager page. A marker's icon comes from
 * fragment.bitmapCache when that holds the job's icon key. Otherwise a sex-based default icon is
 * shown and a MarkerIconListener starts loading the head icon.
 */
package com.midalia.szd.chance;

import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.midalia.szd.R;
import com.midalia.szd.common.model.ChanceMapData;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.constants.AppConstants;
import com.midalia.szd.net.ResponseCallback;

import java.util.ArrayList;

class ChanceDataCallback implements ResponseCallback<ChanceMapData> {

    final ChanceMapFragment fragment;
    ChanceDataCallback(ChanceMapFragment mapFragment) {
        fragment = mapFragment;
    }

    @Override
    public void onSuccess(ChanceMapData response) {
        CommonUtils.hideLoadingDialog();

        // markers are only refreshed while the job pager is not shown
        if (fragment.viewPagerContainer == null || fragment.viewPagerContainer.getVisibility() == View.GONE) {
            // A null reply or null list skips the rebuild, leaves the old markers in place and
            // shows an error; an empty list still clears every marker.
            if (response != null && response.getList() != null) {
                if (fragment.jobDetails == null) {
                    fragment.jobDetails = new ArrayList<>();
                }
                if (fragment.markers == null) {
                    fragment.markers = new ArrayList<>();
                } else {
                    // Markers must be removed from the map as well as from the list, or stale
                    // markers with old indices would stay drawn.
                    for (Marker marker : fragment.markers) {
                        marker.remove();
                    }
                    fragment.markers.clear();
                }

                // The list is refilled in place, so it stays the same instance that
                // MarkerClickListener passes to JobPagerAdapter.
                fragment.jobDetails.clear();
                fragment.jobDetails.addAll(response.getList());

                for (int i = 0; i < response.getList().size(); i++) {

                    ChanceMapData.JobDetail detail = response.getList().get(i);

                    Marker marker = fragment.map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                            .position(new LatLng(detail.getLat(), detail.getLng()))
                            .draggable(true));

                    if (!TextUtils.isEmpty(detail.getHeaderIcon())) {

                        // A cached bitmap for this icon key is used directly and no new image load
                        // is started.
                        if (fragment.bitmapCache != null && fragment.bitmapCache.containsKey(detail.getHeaderIcon())){

                            marker.setIcon(BitmapDescriptorFactory.fromBitmap(fragment.bitmapCache.get(detail.getHeaderIcon())));
                        } else if (detail.getSex() == AppConstants.USER_SEX_MALE) {
                            marker.setIcon(fragment.manIcon);
                            // The default male icon shows until the load ends; the listener gets
                            // the marker, the male base bitmap and the icon key.
                            fragment.imageLoader.loadImage(CommonUtils.getIconImageFullUrl(detail.getHeaderIcon()), fragment.imageSize, fragment.displayOptions, fragment.new MarkerIconListener(marker, fragment.manBitmap, detail.getHeaderIcon()));
                        } else {
                            marker.setIcon(fragment.womanIcon);
                            fragment.imageLoader.loadImage(CommonUtils.getIconImageFullUrl(detail.getHeaderIcon()), fragment.imageSize, fragment.displayOptions, fragment.new MarkerIconListener(marker, fragment.womanBitmap, detail.getHeaderIcon()));
                        }
                    } else {
                        if (detail.getSex() == AppConstants.USER_SEX_MALE)
                            marker.setIcon(fragment.manIcon);
                        else
                            marker.setIcon(fragment.womanIcon);
                    }

                    // The index matches the job's position in jobDetails and in the pager; for
                    // example, the third job in the reply stores 2 and opens page 2.
                    marker.setObject(i);
                    fragment.markers.add(marker);
                }

                // Redraws the map so the newly added markers and icons appear.
                fragment.map.invalidate();
            } else {
                CommonUtils.showError(fragment.getActivity(), response == null ? fragment.getString(R.string.sys_network_error) : response.getMsg());
            }
        }


    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        CommonUtils.hideLoadingDialog();
        CommonUtils.showError(fragment.getActivity(), fragment.getString(R.string.sys_network_error));
    }
}
