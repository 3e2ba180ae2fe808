/*
 * Tapping a tab scrolls the pager smoothly to the page at that tab's index.
 */
package com.midalia.szd.recruit;

import com.midalia.szd.common.widget.TabGroup;

class ApplyUserTabListener implements TabGroup.OnTabSelectionListener {
    final ApplyUserManagerActivity activity;

    ApplyUserTabListener(ApplyUserManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelectionChanged(int tabIndex, int id) {
        // The tab index is the page position as is, so the tabs and pages must keep one order.
        activity.viewPager.setCurrentItem(tabIndex, true);
    }
}
