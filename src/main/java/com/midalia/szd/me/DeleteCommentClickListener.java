/*
 * Carries the post id, comment id and post type chosen on long-press into the delete dialog, and
 * passes them to MeCommentFragment.deleteComment when the dialog's single item is tapped.
 */
package com.midalia.szd.me;

import android.content.DialogInterface;

class DeleteCommentClickListener implements DialogInterface.OnClickListener {
    final MeCommentFragment fragment;
    final int bbsId;
    final int commentId;
    final int bbsType;
    DeleteCommentClickListener(MeCommentFragment meCommentFragment, int bbsId,int commentId,int bbsType){
        this.fragment = meCommentFragment;
        this.bbsId = bbsId;
        this.commentId = commentId;
        this.bbsType = bbsType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteComment(bbsId,commentId,bbsType);
    }
}
