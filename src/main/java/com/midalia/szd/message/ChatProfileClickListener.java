/*
 * Opens the chat partner's profile from Chat, using the static friendUid. REORDER_TO_FRONT brings
 * an existing OtherPersonActivity in the task forward instead of stacking a new one.
 */
package com.midalia.szd.message;

import android.content.Intent;
import android.view.View;

import com.midalia.szd.other.OtherPersonActivity;

class ChatProfileClickListener implements View.OnClickListener {
    final Chat chat;

    ChatProfileClickListener(Chat chat) {
        this.chat = chat;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(chat, OtherPersonActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("uid", Chat.friendUid);
        chat.startActivity(intent);
    }
}
