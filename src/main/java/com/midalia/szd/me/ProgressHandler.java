package com.midalia.szd.me;

import android.os.Handler;
import android.os.Message;

import com.midalia.szd.R;
import com.midalia.szd.common.util.CommonUtils;

/**
 * Receives the download percent as what. At 100 the attachment can be viewed and deleted again;
 * -1, a failed download, offers the download again.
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
        } else if (msg.what < 0) {
            activity.progressBar.setVisibility(android.view.View.GONE);
            activity.reviewText.setTag("download");
            activity.deleteButton.setEnabled(true);
            CommonUtils.showMessage(activity, R.string.sys_network_error);
        }
    }
}
