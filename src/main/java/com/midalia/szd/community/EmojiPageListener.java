/*
 * Keeps the emoji page indicator on the page that the emoji pager shows, so swiping moves the
 * marked page.
 */
package com.midalia.szd.community;

import android.support.v4.view.ViewPager;

class EmojiPageListener extends ViewPager.SimpleOnPageChangeListener {
    final CommentFragment commentFragment;

    EmojiPageListener(CommentFragment commentFragment) {
        this.commentFragment = commentFragment;
    }

    @Override
    public void onPageSelected(int position) {
        commentFragment.emojiIndicator.setCurrentPage(position);
    }
}
