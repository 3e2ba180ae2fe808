package com.midalia.szd.chance;

import android.view.View;

import com.midalia.szd.common.util.CommonUtils;

/**
 * Hides the keyboard and then finishes PublishJob.
 */
class BackClickListener implements View.OnClickListener {
    final PublishJob activity;

    BackClickListener(PublishJob activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.hideKeyboard(activity);
        activity.finish();
    }

}
