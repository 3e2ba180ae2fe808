/*
 * Keeps a PublishJob activity's tab group in step with the swiped page. Only page selection is
 * handled; scroll callbacks are empty.
 */
package com.midalia.szd.chance;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final PublishJob activity;

    PageChangeListener(PublishJob activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 1 maps to tab 2, and every other page keeps its index: page 0 selects tab 0, page 2
        // selects tab 2.
        activity.tabGroup.setCurrentTab(position == 1 ? position + 1 : position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
