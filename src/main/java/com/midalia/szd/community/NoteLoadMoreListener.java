/*
 * Forwards the list's load-more request to loadMoreNotes, which sends the stored cursor.
 * NoteLoadMoreCallback then appends the reply.
 */
package com.midalia.szd.community;

import com.jingchen.pulltorefresh.pullableview.PullableListView;

class NoteLoadMoreListener implements PullableListView.OnLoadMoreListener{
    final CaoFragment fragment;

    NoteLoadMoreListener(CaoFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onLoadMore(PullableListView pullableListView) {
        fragment.loadMoreNotes();
    }
}
