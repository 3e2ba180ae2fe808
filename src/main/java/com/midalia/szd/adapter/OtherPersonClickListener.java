/*
 * Opens OtherPersonActivity for the user behind a message, passing that user's uid as the "uid"
 * extra and starting it from the owning MessageListAdapter's context.
 */
package com.midalia.szd.adapter;

import android.content.Intent;
import android.view.View;

import com.midalia.szd.common.model.MessageResponse;
import com.midalia.szd.other.OtherPersonActivity;

/**
 * 头像点击监听器
 */
class OtherPersonClickListener implements View.OnClickListener{
    final MessageListAdapter adapter;
    final MessageResponse.Message message;


    OtherPersonClickListener(MessageListAdapter adapter, MessageResponse.Message message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent(adapter.context, OtherPersonActivity.class);
        // MessageListAdapter attaches this listener only for non-anonymous messages of bbs types 2
        // and 3, where it already reads getUser for the avatar and nickname.
        it.putExtra("uid", message.getUser().getUid());
        adapter.context.startActivity(it);
    }
}
