/*
 * Moves the PublishJob pager to the tab's index whenever the selected tab changes, with a smooth
 * scroll.
 */
package com.midalia.szd.chance;

import com.midalia.szd.common.widget.TabGroup;

class TabChangeListener implements TabGroup.OnTabSelectionListener {
    final PublishJob activity;

    TabChangeListener(PublishJob activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelectionChanged(int tabIndex, int oldTabIndex) {
        activity.viewPager.setCurrentItem(tabIndex, true);
    }
}
