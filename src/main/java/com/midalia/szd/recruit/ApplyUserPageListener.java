package com.midalia.szd.recruit;

import android.support.v4.view.ViewPager;

/**
 * The shown page becomes the current tab, which the item clicks and load-more use.
 */
class ApplyUserPageListener extends ViewPager.SimpleOnPageChangeListener {
    final ApplyUserManagerActivity activity;

    ApplyUserPageListener(ApplyUserManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentTab = position;
        activity.tabGroup.setCurrentTab(position);
    }
}
