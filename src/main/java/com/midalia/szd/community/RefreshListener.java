/*
 * A pull-to-refresh gesture on the note detail screen reloads its comments through
 * NoteDetailActivity.loadComments.
 */
package com.midalia.szd.community;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

class RefreshListener implements PullToRefreshLayout.OnRefreshListener {
    final NoteDetailActivity activity;

    RefreshListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        activity.loadComments();
    }
}
