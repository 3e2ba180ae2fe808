/*
 * Turns a talent map response into markers on the owning fragment's map, one per returned talent.
 * On success it removes the previous markers, replaces fragment.talents with the new list, and
 * draws each marker with an icon. That icon is a cached avatar, or a sex-based default icon plus
 * an asynchronous avatar load that is handed a MarkerIconCallback for that marker. Both callbacks
 * hide the loading dialog before anything else.
 */
package com.midalia.szd.talent;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.midalia.szd.R;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.model.TalentMapResponse;
import com.midalia.szd.constants.AppConstants;
import com.midalia.szd.net.ResponseCallback;

import java.util.ArrayList;

class TalentMapResponseCallback implements ResponseCallback<TalentMapResponse> {

    final TalentMapFragment fragment;

    TalentMapResponseCallback(TalentMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(TalentMapResponse response) {
        CommonUtils.hideLoadingDialog();
        // While the pager container exists and is not GONE, the response is dropped, so the
        // markers and talents already shown stay in place.
        if (fragment.pagerContainer != null && fragment.pagerContainer.getVisibility() != View.GONE)
            return;
        if (response != null && response.getList() != null) {
            if (fragment.talents == null)
                fragment.talents = new ArrayList<>();
            if (fragment.markers == null)
                fragment.markers = new ArrayList<>();
            else {
                // Old markers are removed from the map before the list is cleared, because
                // clearing the list alone does not take them off the map.
                for (Marker marker : fragment.markers) {
                    marker.remove();
                }
                fragment.markers.clear();
            }
            fragment.talents.clear();
            fragment.talents.addAll(response.getList());
            for (int i = 0; i < response.getList().size(); i++) {
                final TalentMapResponse.Talent talent = response.getList().get(i);
                Marker marker = fragment.aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                        .position(new LatLng(talent.getLat(), talent.getLng()))
                        .draggable(true));
                if (!TextUtils.isEmpty(talent.getHeaderIcon())) {
                    // A cached bitmap keyed by the icon path is used directly and starts no load.
                    if (fragment.avatarCache != null && fragment.avatarCache.containsKey(talent.getHeaderIcon())) {
                        marker.setIcon(BitmapDescriptorFactory.fromBitmap(fragment.avatarCache.get(talent
                                .getHeaderIcon())));
                    } else if (talent.getSex() == AppConstants.USER_SEX_MALE) {
                        // The default icon shows until the load's callback runs; the callback gets
                        // the marker, the matching default bitmap and the icon path.
                        marker.setIcon(fragment.manIcon);
                        fragment.imageLoader.loadImage(CommonUtils.getIconImageFullUrl(talent.getHeaderIcon()),
                                fragment.avatarSize, fragment.imageOptions, fragment.new MarkerIconCallback(marker, fragment.manBitmap, talent
                                        .getHeaderIcon()));
                    } else {
                        marker.setIcon(fragment.womanIcon);
                        fragment.imageLoader.loadImage(CommonUtils.getIconImageFullUrl(talent.getHeaderIcon()),
                                fragment.avatarSize, fragment.imageOptions, fragment.new MarkerIconCallback(marker, fragment.womanBitmap, talent
                                        .getHeaderIcon()));
                    }
                } else {
                    // Any sex value other than USER_SEX_MALE gets the woman icon, both here and in
                    // the avatar branch above.
                    if (talent.getSex() == AppConstants.USER_SEX_MALE) {
                        marker.setIcon(fragment.manIcon);
                    } else {
                        marker.setIcon(fragment.womanIcon);
                    }
                }
                // Stores the index i, which points at the same talent in fragment.talents since
                // both lists follow the response order.
                marker.setObject(i);
                fragment.markers.add(marker);
            }
            fragment.aMap.invalidate();
        } else {
            // A null response shows the generic network error; a response with a null list shows
            // its own message.
            CommonUtils.showError(fragment.getActivity(), response != null ? response.getMsg()
                    : fragment.getString(R.string.sys_network_error));
        }
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.hideLoadingDialog();
        CommonUtils.showError(fragment.getActivity(), fragment.getString(R.string.sys_network_error));
    }
}
