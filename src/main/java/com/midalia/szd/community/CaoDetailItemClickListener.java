/*
 * Turns a tap on a comment row into a reply to that comment. A tap on a row with no comment item
 * becomes a plain comment on the note.
 */
package com.midalia.szd.community;

import android.view.View;
import android.widget.AdapterView;

import com.midalia.szd.common.model.Comment;
import com.midalia.szd.common.util.CommonUtils;

class CaoDetailItemClickListener implements AdapterView.OnItemClickListener{
    final CaoDetailActivity activity;

    CaoDetailItemClickListener(CaoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Comment comment = (Comment) parent.getItemAtPosition(position);
        activity.commentFragment.hideEmoji();
        // A row with no Comment item drops the reply target, restores the plain hint and hides the
        // keyboard.
        if (comment == null) {
            activity.resetReplyTarget();
            activity.commentFragment.contentEdit.setHint("评论...");
            activity.commentFragment.contentEdit.clearFocus();
            CommonUtils.hideKeyboard(activity);
        } else {
            activity.replyTo = comment;
            // The hint names the tapped row's position, so a tap at position 3 shows "@3楼".
            activity.commentFragment.contentEdit.setHint("@" + position + "楼");
            activity.commentFragment.contentEdit.requestFocus();
            CommonUtils.showKeyboard(activity);
            // Passes the note id, the note author's uid, the value "1", the comment id and
            // content, the commenter's uid and the anonymity flag, all as strings.
            activity.commentFragment.setParams(String.valueOf(activity.note.bbs), String.valueOf(activity.note.user.uid),"1",
                    String.valueOf(comment.comment), comment.content,String.valueOf(comment.user.uid),String.valueOf(comment.anonymity));
            // The position is stored on both the comment fragment and the activity as the reply's
            // floor.
            activity.commentFragment.floor = position;
            activity.floor = position;
        }
    }
}
