package com.midalia.szd.job;

import android.support.v4.view.ViewPager;

/**
 * The shown page becomes the current tab, which the item clicks and load-more use.
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final ApplyJobManagerActivity activity;

    PageChangeListener(ApplyJobManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentTab = position;
        activity.tabGroup.setCurrentTab(position);
    }
}
