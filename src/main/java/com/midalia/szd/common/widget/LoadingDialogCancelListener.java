/*
 * Forwards a cancel of the loading dialog to its abstract loadCancel, so subclasses react to
 * cancelling only through that method.
 */
package com.midalia.szd.common.widget;

import android.content.DialogInterface;

/**
 * 通用加载等待对话框点击关闭时的点击事件
 */
class LoadingDialogCancelListener implements DialogInterface.OnCancelListener {

    final LoadingDialog dialog;

    LoadingDialogCancelListener(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialog.loadCancel();
    }
}
