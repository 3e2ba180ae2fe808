/*
 * Receives a list position as the message's what value from the scroll runnable and selects that
 * row. Position 0 is ignored.
 */
package com.midalia.szd.community;

import android.os.Handler;
import android.os.Message;

class CaoDetailHandler extends Handler {
    final CaoDetailActivity activity;

    CaoDetailHandler(CaoDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        if (msg.what > 0) {
            activity.listView.setSelection(msg.what);
        }
    }
}
