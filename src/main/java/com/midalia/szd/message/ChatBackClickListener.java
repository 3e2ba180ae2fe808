/*
 * Back button handler for Chat: it hides the soft keyboard first and then finishes the activity.
 */
package com.midalia.szd.message;

import android.view.View;

import com.midalia.szd.common.util.CommonUtils;

class ChatBackClickListener implements View.OnClickListener {
    final Chat chat;

    ChatBackClickListener(Chat chat) {
        this.chat = chat;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.hideKeyboard(chat);
        chat.finish();
    }
}
