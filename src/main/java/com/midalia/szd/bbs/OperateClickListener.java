package com.midalia.szd.bbs;

import android.view.View;

/**
 * Forwards a click to PublishTopic.submitTopic and holds no state of its own.
 */
class OperateClickListener implements View.OnClickListener {
    final PublishTopic activity;

    OperateClickListener(PublishTopic activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitTopic();
    }
}
