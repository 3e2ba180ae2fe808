/*
 * Forwards a pull-to-refresh on the detail screen to the activity's loadComments.
 * CaoCommentCallback later ends the refresh with SUCCEED or FAIL.
 */
package com.midalia.szd.community;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

class CaoDetailRefreshListener implements PullToRefreshLayout.OnRefreshListener{
    final CaoDetailActivity activity;

    CaoDetailRefreshListener(CaoDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        activity.loadComments();
    }
}
