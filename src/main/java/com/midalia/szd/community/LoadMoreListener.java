/*
 * Forwards the list's load-more event to NoteListFragment.loadNextPage, which requests the
 * following page using the stored extra cursor.
 */
package com.midalia.szd.community;

import com.jingchen.pulltorefresh.pullableview.PullableListView;

class LoadMoreListener implements PullableListView.OnLoadMoreListener {
    final NoteListFragment fragment;
    LoadMoreListener(NoteListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onLoadMore(PullableListView listView) {
        fragment.loadNextPage();
    }
}
