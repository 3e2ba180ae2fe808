/*
 * Keeps the map in step with the talent pager. When a page is selected, the counter shows its
 * 1-based position over the list size, for example "3/12" for position 2, and the camera pans to
 * that talent's coordinates. Only page selection is handled; the scroll callbacks do nothing.
 */
package com.midalia.szd.talent;

import android.support.v4.view.ViewPager;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.midalia.szd.common.model.TalentMapResponse;

class TalentPageChangeListener implements ViewPager.OnPageChangeListener {
    final TalentMapFragment fragment;
    TalentPageChangeListener(TalentMapFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        TalentMapResponse.Talent talent = fragment.talents.get(position);
        fragment.countText.setText((position + 1) + "/" + fragment.talents.size());
        fragment.aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(talent.getLat(), talent.getLng())));
    }
}
