package com.midalia.szd.bbs;

import android.view.View;

/**
 * Closes the MeDynamicListActivity it was given whenever its view is clicked.
 */
class DynamicBackClickListener implements View.OnClickListener {
    final MeDynamicListActivity activity;

    DynamicBackClickListener(MeDynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
