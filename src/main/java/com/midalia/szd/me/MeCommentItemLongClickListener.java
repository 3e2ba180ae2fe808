/*
 * On long-press, records the pressed comment as the fragment's selectedComment and opens the
 * delete dialog with its post id, comment id and type.
 */
package com.midalia.szd.me;

import android.view.View;
import android.widget.AdapterView;

import com.midalia.szd.common.model.MeComment;

class MeCommentItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MeCommentFragment fragment;

    MeCommentItemLongClickListener(MeCommentFragment meCommentFragment){
        this.fragment = meCommentFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        MeComment item = (MeComment) parent.getItemAtPosition(position);
        if (item != null) {
            fragment.selectedComment = item;
            fragment.showDeleteDialog(parent, item.bbs, item.comment, item.type);
            // Returning true consumes the press so no ordinary item click follows; a null item
            // returns false.
            return true;
        }
        return false;
    }
}
