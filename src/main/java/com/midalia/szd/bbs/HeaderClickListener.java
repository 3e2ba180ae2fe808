package com.midalia.szd.bbs;

import android.view.View;

/**
 * Hands a tap on the header to the activity's resetCommentInput, the same call ItemClickListener
 * makes while the input has focus.
 */
class HeaderClickListener implements View.OnClickListener {
    final BestBbsDetailActivity activity;

    HeaderClickListener(BestBbsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetCommentInput();
    }
}
