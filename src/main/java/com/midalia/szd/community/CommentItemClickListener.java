/*
 * Decides what a tap on the note's comment list replies to. A tap on a real comment records it as
 * the activity's replyTarget and loads its id, content, author and anonymity into the comment
 * fragment. It then shows "@" plus the author name, or the anonymous label, as the hint and opens
 * the keyboard. An item with no Comment resets the fragment to a plain comment on the note and
 * closes the keyboard.
 */
package com.midalia.szd.community;

import android.view.View;
import android.widget.AdapterView;

import com.midalia.szd.common.model.Comment;
import com.midalia.szd.common.util.CommonUtils;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final NoteDetailActivity activity;

    CommentItemClickListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView,
                            View view, int position, long id) {
        Comment comment = (Comment) adapterView.getItemAtPosition(position);
        // The emoji panel is closed before either branch changes focus.
        activity.commentFragment.hideEmoji();
        if (comment == null) {
            activity.commentFragment.setParams(String.valueOf(activity.note.bbs),
                    String.valueOf(activity.note.user.uid),
                    activity.bbsType);
            activity.commentFragment.contentEdit.setHint("评论...");
            activity.commentFragment.contentEdit.clearFocus();
            CommonUtils.hideKeyboard(activity);
        } else {
            activity.replyTarget = comment;
            activity.commentFragment.setParams(String.valueOf(activity.note.bbs),
                    String.valueOf(activity.note.user.uid),
                    activity.bbsType,
                    String.valueOf(comment.comment),
                    comment.content,
                    String.valueOf(comment.user.uid),
                    String.valueOf(comment.anonymity));
            activity.commentFragment.contentEdit.setHint(comment.anonymity == 1 ? "@匿名" : "@" + comment.user.nickname);
            activity.commentFragment.contentEdit.requestFocus();
            CommonUtils.showKeyboard(activity);
        }
    }
}
