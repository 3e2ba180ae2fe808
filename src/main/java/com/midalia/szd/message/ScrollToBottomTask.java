/*
 * Scrolls Chat's message list to the last history entry; it does nothing while either the list
 * view or the history is null.
 */
package com.midalia.szd.message;

import android.util.Log;

class ScrollToBottomTask implements Runnable {

    final Chat chat;

    ScrollToBottomTask(Chat chat) {
        this.chat = chat;
    }

    @Override
    public void run() {
        Log.d("ChatBase", "scrollToBottom");
        if (chat.msgListView != null && chat.msgHistoryList != null) {
            chat.msgListView.setSelection(chat.msgHistoryList.size() - 1);
        }
    }
}
