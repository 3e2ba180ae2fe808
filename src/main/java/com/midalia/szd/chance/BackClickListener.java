package com.midalia.szd.chance;

import android.view.View;

import com.midalia.szd.common.util.CommonUtils;

/**
 * Hides the keyboard and then finishes the screen (PublishJob, BannerJobsList).
 */
class BackClickListener implements View.OnClickListener {
    final android.app.Activity activity;

    BackClickListener(android.app.Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.hideKeyboard(activity);
        activity.finish();
    }

}
