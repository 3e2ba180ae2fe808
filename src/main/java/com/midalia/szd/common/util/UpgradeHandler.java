/*
 * Turns `DownloadTask` messages into UI updates on the handler's looper thread. It reads all of
 * its state from the shared `UpgradeManager`, and the progress value comes from `owner.progress`,
 * not from the message. The dialog and the notification are each optional. Both end states clear
 * them first, then either ask to install or report the failure.
 */
package com.midalia.szd.common.util;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

/**
 * Messages of DownloadTask: 1 progress, 2 downloaded, 3 failed.
 */
class UpgradeHandler extends Handler {
    final UpgradeManager owner;

    UpgradeHandler(UpgradeManager upgradeManager) {
        this.owner = upgradeManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (owner.progressDialog != null) {
                    // The value comes from the owner field, which the downloading side updates;
                    // the message itself carries no number.
                    owner.progressDialog.setProgress(owner.progress);
                }
                if (owner.notificationManager != null) {
                    // The maximum is 100, so progress is a percentage: 42 draws the bar 42% full.
                    owner.notificationBuilder.setProgress(100, owner.progress, false);
                    owner.notificationManager.notify(owner.notificationId, owner.notificationBuilder.build());
                }
                break;
            case 2:
                // The ongoing notification is cancelled before the install prompt, so it does not
                // stay up after the download ends.
                finishDownload();
                new AlertDialog.Builder(owner.context)
                        .setTitle("下载完成")
                        .setMessage("是否立即安装？")
                        .setOnKeyListener(new DialogSearchKeyBlocker(owner))
                        .setPositiveButton("安装", new ConfirmUpdateListener(owner))
                        .setNegativeButton("取消", new DismissClickListener(owner))
                        .show();
                break;
            case 3:
                finishDownload();
                CommonUtils.showMessage(owner.context, "下载失败");
                break;
        }
    }

    /**
     * Setting `progressDialog` to null makes any later case 1 message skip the dialog instead of
     * touching a dismissed one.
     */
    private void finishDownload() {
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
            owner.progressDialog = null;
        }
        if (owner.notificationManager != null) {
            owner.notificationManager.cancel(owner.notificationId);
        }
    }
}
