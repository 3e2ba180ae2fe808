/*
 * Supplies the AMap marker bubble for InterviewPlaceMap, building a new white, padded TextView on
 * each call from the marker's title and the activity intent's "company" extra.
 */
package com.midalia.szd.job;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;
import com.midalia.szd.common.util.CommonUtils;

/**
 * The place marker's bubble: the company (when given) above the interview address.
 */
class PlaceInfoWindowAdapter implements AMap.InfoWindowAdapter {
    final InterviewPlaceMap activity;

    PlaceInfoWindowAdapter(InterviewPlaceMap activity) {
        this.activity = activity;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        TextView view = new TextView(activity);
        int padding = CommonUtils.dip2px(activity, 8);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(0xffffffff);
        String company = activity.getIntent().getStringExtra("company");
        // A null or empty company leaves the title alone; company "X" with title "Road 1" gives
        // "X\nRoad 1".
        view.setText(TextUtils.isEmpty(company) ? marker.getTitle() : company + "\n" + marker.getTitle());
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // getInfoWindow always returns a view, so this content hook gives nothing.
        return null;
    }
}
