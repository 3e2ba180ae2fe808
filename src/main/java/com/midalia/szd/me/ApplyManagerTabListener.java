/*
 * Does the reverse of the page listener: selecting a tab in ApplyManagerActivity moves its pager
 * to the same index, with smooth scrolling because the second argument is true.
 */
package com.midalia.szd.me;

import com.midalia.szd.common.widget.TabGroup;

class ApplyManagerTabListener implements TabGroup.OnTabSelectionListener {
    final ApplyManagerActivity activity;

    ApplyManagerTabListener(ApplyManagerActivity applyManagerActivity) {
        this.activity = applyManagerActivity;
    }

    @Override
    public void onTabSelectionChanged(int tabIndex, int previousTabIndex) {
        activity.viewPager.setCurrentItem(tabIndex, true);
    }
}
