/*
 * Opens the post behind a tapped comment through MeCommentFragment.getNoteInfo, unless the item's
 * status is 2, in which case a toast says the post was deleted; a null item does nothing.
 */
package com.midalia.szd.me;

import android.view.View;
import android.widget.AdapterView;

import com.midalia.szd.common.model.MeComment;
import com.midalia.szd.common.util.ToastHelper;

class MeCommentItemClickListener implements AdapterView.OnItemClickListener {
    final MeCommentFragment fragment;

    MeCommentItemClickListener(MeCommentFragment meCommentFragment){
        this.fragment = meCommentFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MeComment item = (MeComment) parent.getItemAtPosition(position);
        if (item != null) {
            if (item.status == 2) {
                ToastHelper.warning(parent.getContext(), "该帖子已删除");
            } else {
                // The fragment's activity is the context that will later start the detail screen.
                MeCommentFragment.getNoteInfo(fragment.getActivity(), item.bbs, item.type, item.comment);
            }
        }
    }
}
