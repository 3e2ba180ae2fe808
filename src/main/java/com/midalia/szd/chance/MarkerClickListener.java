/*
 * Opens the job pager when a marker is tapped. On the first tap the pager is inflated from its
 * stub and given an adapter over fragment.jobDetails. Later taps show the container again and
 * refresh the adapter. Each tap then selects the page whose index is stored in the marker, updates
 * the counter and centres the map on the marker.
 */
package com.midalia.szd.chance;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.Marker;
import com.midalia.szd.R;
import com.midalia.szd.adapter.JobPagerAdapter;
import com.midalia.szd.common.util.CommonUtils;

class MarkerClickListener implements AMap.OnMarkerClickListener {

    final ChanceMapFragment fragment;

    MarkerClickListener(ChanceMapFragment mapFragment) {
        fragment = mapFragment;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // With no jobs there is no page to show; returning false leaves the tap to the map's
        // default marker handling.
        if (fragment.jobDetails == null || fragment.jobDetails.size() == 0)
            return false;

        if (fragment.viewPager == null) {
            fragment.viewPagerContainer = fragment.pagerStub.inflate();
            fragment.viewPager = (ViewPager) fragment.viewPagerContainer.findViewById(R.id.vp_content);
            fragment.hintText = (TextView) fragment.viewPagerContainer.findViewById(R.id.count);
            int pageMargin = CommonUtils.dip2px(fragment.getActivity(), 60.0f);
            // negative margin lets neighbouring pages peek in at the sides
            fragment.viewPager.setPageMargin(-pageMargin);
            fragment.viewPager.setOffscreenPageLimit(3);
            fragment.pagerAdapter = new JobPagerAdapter(fragment.getActivity(), fragment.jobDetails, fragment);
            fragment.viewPager.setAdapter(fragment.pagerAdapter);
            fragment.bindPageChangeListener();
        } else {
            fragment.viewPagerContainer.setVisibility(View.VISIBLE);
            // ChanceDataCallback may have refilled jobDetails since the last tap, so the adapter
            // is told to redraw its pages.
            fragment.pagerAdapter.notifyDataSetChanged();
        }

        // the marker's object holds the index of its job in jobDetails
        int position = Integer.valueOf(marker.getObject().toString());
        fragment.viewPager.setCurrentItem(position);
        // The counter is 1-based: index 2 of 5 jobs shows 3/5.
        fragment.hintText.setText((position + 1) + "/" + fragment.jobDetails.size());
        fragment.map.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
        return false;
    }
}
