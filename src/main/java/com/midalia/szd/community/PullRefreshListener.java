/*
 * Forwards a pull-to-refresh gesture to NoteListFragment.loadFirstPage, which requests the newest
 * page again.
 */
package com.midalia.szd.community;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

class PullRefreshListener implements PullToRefreshLayout.OnRefreshListener {
    final NoteListFragment fragment;
    PullRefreshListener(NoteListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        fragment.loadFirstPage();
    }
}
