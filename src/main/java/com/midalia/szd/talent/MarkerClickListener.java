/*
 * Opens the swipeable talent pager when a map marker is tapped. On the first tap it builds the
 * pager from the fragment's view stub; on later taps it shows the pager again and refreshes its
 * adapter. The marker's attached object is read as an index into the fragment's talent list, and
 * the pager, the counter text and the camera all move to that talent. Returning false leaves the
 * map's default marker handling in place.
 */
package com.midalia.szd.talent;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.Marker;
import com.midalia.szd.R;
import com.midalia.szd.adapter.ChanceMapPagerAdapter;
import com.midalia.szd.common.util.CommonUtils;

class MarkerClickListener implements AMap.OnMarkerClickListener {
    final TalentMapFragment fragment;
    MarkerClickListener(TalentMapFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onMarkerClick(Marker marker) {
        if(fragment.talents == null || fragment.talents.size() == 0) {
            return false;
        }
        if (fragment.viewPager == null) {
            fragment.pagerContainer = fragment.viewStub.inflate();
            fragment.viewPager = (ViewPager) fragment.pagerContainer.findViewById(R.id.vp_content);
            fragment.countText = (TextView) fragment.pagerContainer.findViewById(R.id.count);
            int width = CommonUtils.dip2px(fragment.getActivity(), 60);
            // A negative page margin of 60 dp makes adjacent pages overlap the current one by that
            // width.
            fragment.viewPager.setPageMargin(-width);
            fragment.viewPager.setOffscreenPageLimit(3);
            fragment.pagerAdapter = new ChanceMapPagerAdapter(fragment.getActivity(), fragment.talents, fragment);
            fragment.viewPager.setAdapter(fragment.pagerAdapter);
            fragment.addPageListener();
        } else {
            fragment.pagerContainer.setVisibility(View.VISIBLE);
            fragment.pagerAdapter.notifyDataSetChanged();
        }
        int index = Integer.valueOf(marker.getObject().toString());
        fragment.viewPager.setCurrentItem(index);
        fragment.countText.setText((index + 1) + "/" + fragment.talents.size());
        fragment.aMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
        return false;
    }
}
