/*
 * Connects the pull-to-load gesture of PullableListView to NoteListFragment.loadMoreNotes, whose
 * reply LoadMoreCallback handles.
 */
package com.midalia.szd.other;

import com.jingchen.pulltorefresh.pullableview.PullableListView;

class LoadMoreListener implements PullableListView.OnLoadMoreListener {
    final NoteListFragment fragment;

    LoadMoreListener(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(PullableListView pullableView) {
        fragment.loadMoreNotes();
    }
}
