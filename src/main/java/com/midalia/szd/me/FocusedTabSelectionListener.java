/*
 * A tapped tab moves the pager to the page with the same index, scrolling smoothly.
 */
package com.midalia.szd.me;

import com.midalia.szd.common.widget.TabGroup;

class FocusedTabSelectionListener implements TabGroup.OnTabSelectionListener {
    final FocusedManager activity;

    FocusedTabSelectionListener(FocusedManager activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelectionChanged(int tabIndex, int id) {
        // Only tabIndex counts; id is left unused.
        activity.viewPager.setCurrentItem(tabIndex, true);
    }
}
