/*
 * Keeps the activity's page indicator in step with a ViewPager by marking each newly selected page
 * as the current one.
 */
package com.midalia.szd.community;

import android.support.v4.view.ViewPager;

class PublishPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final PublishNoteActivity activity;

    PublishPageChangeListener(PublishNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.pageIndicator.setCurrentPage(position);
    }
}
