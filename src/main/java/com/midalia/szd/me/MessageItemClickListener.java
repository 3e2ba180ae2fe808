/*
 * Opens the post behind a tapped message. It reads the message from the adapter at the tapped
 * position and passes its bbs, bbs type and comment to MeCommentFragment.getNoteInfo. Rows with no
 * item are ignored.
 */
package com.midalia.szd.me;

import android.view.View;
import android.widget.AdapterView;

import com.midalia.szd.common.model.MessageResponse;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final MessageCenter messageCenter;

    MessageItemClickListener(MessageCenter messageCenter) {
        this.messageCenter = messageCenter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageResponse.Message message = (MessageResponse.Message) parent.getItemAtPosition(position);
        if (message != null)
            MeCommentFragment.getNoteInfo(parent.getContext(), message.getBbs(), message.getBbsType(), message.getComment());
    }
}
