/*
 * Moves PublishNoteActivity's page indicator to each page the ViewPager selects, so the indicator
 * always shows the visible page.
 */
package com.midalia.szd.bbs;

import android.support.v4.view.ViewPager;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final PublishNoteActivity activity;

    PageChangeListener(PublishNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.pageIndicator.setCurrentPage(position);
    }
}
