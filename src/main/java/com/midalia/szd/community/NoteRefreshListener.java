/*
 * Forwards a pull-to-refresh on the notes list to loadLatestNotes, which resets the cursor and
 * replaces the list through CaoListCallback.
 */
package com.midalia.szd.community;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

class NoteRefreshListener implements PullToRefreshLayout.OnRefreshListener{
    final CaoFragment fragment;

    NoteRefreshListener(CaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        fragment.loadLatestNotes();
    }
}
