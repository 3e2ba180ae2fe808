/*
 * Opens the history message screen when its view is tapped, using the message center as both
 * context and launcher.
 */
package com.midalia.szd.me;

import android.content.Intent;
import android.view.View;

class HistoryClickListener implements View.OnClickListener {
    final MessageCenter messageCenter;

    HistoryClickListener(MessageCenter messageCenter) {
        this.messageCenter = messageCenter;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(messageCenter.getContext(), HistoryMessage.class);
        messageCenter.startActivity(intent);
    }
}
