package com.midalia.szd.bbs;

import android.view.View;

/**
 * A tap on the comment input brings back the draft kept for the current reply target.
 */
class ReplyEditClickListener implements View.OnClickListener {
    final BestBbsDetailActivity activity;

    ReplyEditClickListener(BestBbsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.restoreCachedComment();
    }
}
