package com.midalia.szd.chance;

import android.support.v4.view.ViewPager;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.midalia.szd.common.model.ChanceMapData;

/**
 * Keeps the counter and the map centre in step with the pager. Page position is also the index into
 * jobDetails.
 */
class JobPagerChangeListener implements ViewPager.OnPageChangeListener {

    final ChanceMapFragment fragment;

    JobPagerChangeListener(ChanceMapFragment mapFragment) {
        fragment = mapFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        ChanceMapData.JobDetail detail = fragment.jobDetails.get(position);
        // The counter is 1-based: page 0 of 5 jobs shows 1/5.
        fragment.hintText.setText((position + 1) + "/" + fragment.jobDetails.size());
        fragment.map.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(detail.getLat(),
                detail.getLng())));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
