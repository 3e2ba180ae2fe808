/*
 * A tapped tab moves the pager, with a smooth scroll, to the page of the same index.
 */
package com.midalia.szd.job;

import com.midalia.szd.common.widget.TabGroup;

class TabSelectListener implements TabGroup.OnTabSelectionListener {
    final ApplyJobManagerActivity activity;

    TabSelectListener(ApplyJobManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelectionChanged(int tabIndex, int id) {
        // The tab's id is not used; only its position counts.
        activity.viewPager.setCurrentItem(tabIndex, true);
    }
}
