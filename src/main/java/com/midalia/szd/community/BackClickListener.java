package com.midalia.szd.community;

import android.view.View;

/**
 * Back button on screen. It takes the same path as the system back key through onBackPressed.
 */
class BackClickListener implements View.OnClickListener {
    final NoteDetailActivity activity;

    BackClickListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
