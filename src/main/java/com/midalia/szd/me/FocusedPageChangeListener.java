/*
 * Keeps the tab strip on the page the user swiped to, since tab and page share one index.
 */
package com.midalia.szd.me;

import android.support.v4.view.ViewPager;

class FocusedPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final FocusedManager activity;

    FocusedPageChangeListener(FocusedManager activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.tabGroup.setCurrentTab(position);
    }
}
