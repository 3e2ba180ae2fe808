package com.midalia.szd.bbs;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the body closes the comment input; returning false leaves the touch to the WebView.
 */
class ContentTouchListener implements View.OnTouchListener {
    final BestBbsDetailActivity activity;

    ContentTouchListener(BestBbsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.resetCommentInput();
        return false;
    }
}
