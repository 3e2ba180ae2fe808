/*
 * On a chat portrait click, opens OtherPersonActivity with extra uid: the current user's uid from
 * XmppService when isOutgoing is 1, otherwise the adapter's friendUid. REORDER_TO_FRONT reuses an
 * existing instance of the activity.
 */
package com.midalia.szd.adapter;

import android.content.Intent;
import android.view.View;

import com.midalia.szd.other.OtherPersonActivity;
import com.midalia.szd.service.XmppService;

class PortraitClickListener implements View.OnClickListener {
    final ChatMessageAdapter owner;
    final int isOutgoing;

    PortraitClickListener(ChatMessageAdapter owner, int isOutgoing) {
        this.owner = owner;
        this.isOutgoing = isOutgoing;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, OtherPersonActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("uid", isOutgoing == 1 ? XmppService.getMyUid() : owner.friendUid);
        owner.context.startActivity(intent);
    }
}
