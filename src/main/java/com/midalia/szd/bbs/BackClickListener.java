/*
 * Closes the publish screen from its back control, hiding the soft keyboard first so it does not
 * stay up over the screen below.
 */
package com.midalia.szd.bbs;

import android.view.View;

import com.midalia.szd.common.util.CommonUtils;

/**
 * Hides the keyboard and then finishes PublishTopic.
 */
class BackClickListener implements View.OnClickListener {
    final PublishTopic activity;

    BackClickListener(PublishTopic activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.hideKeyboard(activity);
        activity.finish();
    }
}
