/*
 * When the pager settles on a page, the tab strip selects the same index and currentPage becomes
 * the one-based page, e.g. position 2 gives 3.
 */
package com.midalia.szd.community;

import android.support.v4.view.ViewPager;

class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final CommunityFragment communityFragment;

    TabPageChangeListener(CommunityFragment communityFragment) {
        this.communityFragment = communityFragment;
    }

    @Override
    public void onPageSelected(int position) {
        communityFragment.tabGroup.setCurrentTab(position);
        communityFragment.currentPage = position+1;
    }
}
