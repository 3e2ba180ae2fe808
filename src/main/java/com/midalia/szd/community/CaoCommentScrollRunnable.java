/*
 * Runs on a worker thread started by CaoCommentCallback. It scans the list rows for the comment
 * whose id equals the activity's tagCommentId and sends that row's position to the activity's
 * handler.
 */
package com.midalia.szd.community;

import android.widget.ListAdapter;

import com.midalia.szd.common.model.Comment;

class CaoCommentScrollRunnable implements Runnable {
    final CaoCommentCallback owner;

    CaoCommentScrollRunnable(CaoCommentCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ListAdapter adapter = owner.activity.listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Comment comment = (Comment) adapter.getItem(i);
            if (comment != null && comment.comment == owner.activity.tagCommentId) {
                owner.activity.handler.sendEmptyMessage(i);
                break;
            }
        }
        // Cleared whether or not a match was found, so a later refresh does not scroll again.
        owner.activity.tagCommentId = 0;
    }

}
