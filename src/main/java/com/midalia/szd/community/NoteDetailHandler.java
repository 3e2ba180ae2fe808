/*
 * Selects the list row whose position NoteDetailScrollRunnable sends as the message's what value.
 * Position 0 is ignored.
 */
package com.midalia.szd.community;

import android.os.Handler;
import android.os.Message;

class NoteDetailHandler extends Handler {
    final NoteDetailActivity activity;

    NoteDetailHandler(NoteDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        if (msg.what > 0) {
            activity.listView.setSelection(msg.what);
        }
    }
}
