/*
 * Selecting a tab scrolls the community pager to the same index with animation, after which
 * TabPageChangeListener updates currentPage.
 */
package com.midalia.szd.community;

import com.midalia.szd.common.widget.TabGroup;

class TabSelectionListener implements TabGroup.OnTabSelectionListener {
    final CommunityFragment communityFragment;

    TabSelectionListener(CommunityFragment communityFragment) {
        this.communityFragment = communityFragment;
    }

    @Override
    public void onTabSelectionChanged(int selectTab, int lastSelectTab) {
        communityFragment.viewPager.setCurrentItem(selectTab, true);
    }
}
