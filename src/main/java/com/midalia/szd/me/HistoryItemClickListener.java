/*
 * Opens the post behind a tapped message in the HistoryMessage list by passing the message's post
 * id, post type and comment id to MeCommentFragment.getNoteInfo; a null item is ignored.
 */
package com.midalia.szd.me;

import android.view.View;
import android.widget.AdapterView;

import com.midalia.szd.common.model.MessageResponse;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final HistoryMessage history;

    HistoryItemClickListener(HistoryMessage historyMessage){
        history = historyMessage;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageResponse.Message msg = (MessageResponse.Message) parent.getItemAtPosition(position);
        if (msg != null)
            MeCommentFragment.getNoteInfo(parent.getContext(), msg.getBbs(), msg.getBbsType(), msg.getComment());
    }
}
