/*
 * Posted by CommentFragment.showEmojiDelayed; when it runs, the emoji pager and its page indicator
 * become visible.
 */
package com.midalia.szd.community;

import android.view.View;

class ShowEmojiRunnable implements Runnable {
    final CommentFragment commentFragment;

    ShowEmojiRunnable(CommentFragment commentFragment) {
        this.commentFragment = commentFragment;
    }

    @Override
    public void run() {
        commentFragment.emojiPager.setVisibility(View.VISIBLE);
        commentFragment.emojiIndicator.setVisibility(View.VISIBLE);
    }
}
