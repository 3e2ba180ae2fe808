/*
 * Makes the emoji pager and its page indicator visible in the same step, so neither appears
 * without the other.
 */
package com.midalia.szd.community;

import android.view.View;

class PublishShowPagerRunnable implements Runnable {
    final PublishNoteActivity activity;

    PublishShowPagerRunnable(PublishNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.emojiPager.setVisibility(View.VISIBLE);
        activity.pageIndicator.setVisibility(View.VISIBLE);
    }
}
