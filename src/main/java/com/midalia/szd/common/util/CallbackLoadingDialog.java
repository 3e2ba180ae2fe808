/*
 * Loading dialog that reports a cancel to an optional Handler.Callback by passing it a new Message
 * whose arg1 is 1. The override does nothing when the callback is null.
 */
package com.midalia.szd.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.midalia.szd.common.widget.LoadingDialog;

/**
 * Loading窗口
 *
 */
final class CallbackLoadingDialog extends LoadingDialog {

    final Handler.Callback callback;

    CallbackLoadingDialog(Context context, String message, Handler.Callback callback) {
        super(context, message);
        this.callback = callback;
    }

    @Override
    public void loadCancel() {
        if (callback != null) {
            Message msg = new Message();
            msg.arg1 = 1;
            callback.handleMessage(msg);
        }
    }
}
