package com.midalia.szd.bbs;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

/**
 * On a pull-to-refresh, sets getType to "down" and clears extra so that no page cursor is sent. It
 * then reloads through refreshJoinedTopics, whose reply replaces the notes.
 */
class JoinRefreshListener implements PullToRefreshLayout.OnRefreshListener {
    final MeDynamicListActivity activity;

    JoinRefreshListener(MeDynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        activity.requestParams.put("getType", "down");
        activity.requestParams.put("extra", "");
        activity.refreshJoinedTopics();
    }
}
