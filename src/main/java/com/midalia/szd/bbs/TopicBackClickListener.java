/*
 * A click handler that finishes the FocusTopic activity it holds, which closes that screen on
 * every tap.
 */
package com.midalia.szd.bbs;

import android.view.View;

class TopicBackClickListener implements View.OnClickListener {
    final FocusTopic activity;

    TopicBackClickListener(FocusTopic activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
