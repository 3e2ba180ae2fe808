/*
 * On a conversation portrait click, opens OtherPersonActivity with extra uid set to that
 * conversation's friend uid; REORDER_TO_FRONT brings an existing instance of that activity forward
 * instead of stacking a new one.
 */
package com.midalia.szd.adapter;

import android.content.Intent;
import android.view.View;

import com.midalia.szd.db.model.MsgList;
import com.midalia.szd.other.OtherPersonActivity;

class MsgListPortraitClickListener implements View.OnClickListener {
    final MsgListAdapter owner;
    final MsgList conversation;

    MsgListPortraitClickListener(MsgListAdapter owner, MsgList conversation) {
        this.owner = owner;
        this.conversation = conversation;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, OtherPersonActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("uid", conversation.getFriendUid());
        owner.context.startActivity(intent);
    }
}
