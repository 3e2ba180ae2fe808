/*
 * Shows a CommentPopup for the long-pressed comment. Only for one's own comment does it tag the
 * row, set the position and register the activity as the delete callback. The press is consumed on
 * every path.
 */
package com.midalia.szd.bbs;

import android.view.View;
import android.widget.AdapterView;

import com.midalia.szd.R;
import com.midalia.szd.common.model.Comment;
import com.midalia.szd.common.widget.CommentPopup;
import com.midalia.szd.service.XmppService;

/**
 * A long press offers copy, and delete on one's own comment (its id goes in key_tag_1 for
 * onDelete).
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final BestBbsDetailActivity activity;

    ItemLongClickListener(BestBbsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's header views are subtracted first. With two headers, position 5 maps to
        // comment 3.
        int index = position - activity.listView.getHeaderViewsCount();
        if (index < 0 || index >= activity.adapter.getCount()) {
            // Returns true even for rows outside the adapter, so a long press there is still
            // consumed and no click follows.
            return true;
        }
        Comment comment = activity.adapter.getItem(index);
        CommentPopup popup;
        if (comment.user.uid == XmppService.getMyUid()) {
            // The comment id goes in key_tag_1, and key_tag_2 is set to null each time, so the row
            // carries only this call's values.
            view.setTag(R.id.key_tag_1, comment.comment);
            view.setTag(R.id.key_tag_2, null);
            // The extra argument 1 and the delete callback are given only for one's own comments.
            popup = new CommentPopup(view, comment.content, 1);
            popup.setPosition(index);
            popup.setOnDeleteCallBack(activity);
        } else {
            popup = new CommentPopup(view, comment.content);
        }
        popup.show();
        return true;
    }
}
