package com.midalia.szd.me;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the download percent as what. At 100 the attachment can be viewed and deleted again.
 */
class ProgressHandler extends Handler {
    final AttachResume activity;

    ProgressHandler(AttachResume activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.progressBar.setProgress(msg.what);
        if (msg.what >= 100) {
            activity.progressBar.setVisibility(android.view.View.GONE);
            activity.reviewText.setText("查看");
            activity.reviewText.setTag("review");
            activity.deleteButton.setEnabled(true);
        }
    }
}
