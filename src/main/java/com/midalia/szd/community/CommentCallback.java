/*
 * Handles the server reply to a comment posted by CommentFragment. On any reply it re-enables the
 * send button that sendComment disabled. On code "0000" it clears the input, passes the new
 * comment to the fragment's listener, restores the default hint and broadcasts a local refresh for
 * the fragment's community type. Any other code, or a network error, only shows a toast.
 */
package com.midalia.szd.community;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.midalia.szd.R;
import com.midalia.szd.common.model.CommentResponse;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.net.ResponseCallback;

class CommentCallback implements ResponseCallback<CommentResponse> {
    final CommentFragment commentFragment;
    /**
     * The text as it was when sent, since the edit box is cleared before the listener is told.
     */
    final CharSequence text;

    CommentCallback(CommentFragment commentFragment, CharSequence text) {
        this.commentFragment = commentFragment;
        this.text = text;
    }

    @Override
    public void onSuccess(CommentResponse response) {
        commentFragment.sendButton.setClickable(true);
        if (response.code.equals("0000")) {
            ToastHelper.show(commentFragment.getActivity(), "评论成功");
            commentFragment.contentEdit.setText(null);
            if (commentFragment.onCommentListener != null) {
                // Anonymity is 1 whenever type is "1", because sendComment posts those as
                // anonymous and unchecks the box; otherwise it follows the checkbox.
                commentFragment.onCommentListener.onComment(response.comment, text.toString(),
                        "1".equals(commentFragment.type) || commentFragment.anonymousCheck.isChecked() ? 1 : 0,
                        commentFragment.firstCommentPosition);
            }
            // Reset after the listener, which reads the replied-to name from the hint.
            commentFragment.contentEdit.setHint("评论...");
            Intent intent = null;
            // Types "1", "2" and "3" map to the three list refresh actions; any other type, such
            // as the "0" that setType sets, sends no broadcast.
            switch (commentFragment.type) {
                case "1":
                    intent = new Intent("com.midalia.action.note.cao.refresh");
                    break;
                case "2":
                    intent = new Intent("com.midalia.action.note.career.refresh");
                    break;
                case "3":
                    intent = new Intent("com.midalia.action.note.life.refresh");
                    break;
            }
            if (intent != null) {
                intent.putExtra("what", "comment");
                LocalBroadcastManager.getInstance(commentFragment.contentEdit.getContext()).sendBroadcast(intent);
            }
        } else {
            ToastHelper.show(commentFragment.getActivity(), "评论失败");
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        commentFragment.sendButton.setClickable(true);
        ToastHelper.warning(commentFragment.getActivity(), R.string.sys_network_error);
    }
}
