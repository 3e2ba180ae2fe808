/*
 * Sets the activity's shared comment bar up to reply to the tapped comment. It records the tapped
 * row's reply container and reply hint, and uses the comment id as the draft key. The order
 * matters. The input is cleared and retargeted first. Only then is restoreCachedComment called, so
 * it loads the draft saved for this comment.
 */
package com.midalia.szd.bbs;

import android.view.View;
import android.widget.AdapterView;

import com.midalia.szd.R;
import com.midalia.szd.common.model.Comment;
import com.midalia.szd.service.XmppService;

/**
 * A tap on a comment closes an open input, or else prepares a reply to that comment (not to one's
 * own); the row's reply layout receives the sent reply.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final BestBbsDetailActivity activity;

    ItemClickListener(BestBbsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An open input takes priority. The tap only closes it, so one tap never both dismisses
        // the input and retargets it.
        if (activity.commentBar.getContentEdit().hasFocus()) {
            activity.resetCommentInput();
            return;
        }
        // Positions include the list's header views. With one header, position 3 is adapter item
        // 2. Taps outside the adapter's range, such as on headers, are ignored.
        int index = position - activity.listView.getHeaderViewsCount();
        if (index < 0 || index >= activity.adapter.getCount()) {
            return;
        }
        Comment comment = activity.adapter.getItem(index);
        // Replying to one's own comment is not offered. The tap simply does nothing.
        if (comment.user.uid == XmppService.getMyUid()) {
            return;
        }
        // The tapped row's reply container is kept, so the sent reply can be added to that row.
        activity.replyLayout = (SecondLevelCommentLayout) view.findViewById(R.id.reply_comment_container);
        // Cleared before retargeting. restoreCachedComment below may then refill it with a stored
        // draft.
        activity.commentBar.getContentEdit().setText(null);
        activity.commentBar.setFirstCommentPosition(index);
        activity.commentBar.setParams(activity.bestBbs.bbs, 0, comment.comment, 0, comment.user.nickname);
        // Anonymous comments (anonymity 1) get a fixed label in the hint instead of the nickname.
        activity.showReplyHint("@" + (comment.anonymity == 1 ? "匿名" : comment.user.nickname));
        // The draft key is the comment id, so each reply target keeps its own draft.
        activity.commentCachePosition = comment.comment;
        activity.restoreCachedComment();
    }
}
