/*
 * A pull-to-refresh handler that sets the followed-topics query to the first page and then reloads
 * it through refreshTopics.
 */
package com.midalia.szd.bbs;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

class TopicRefreshListener implements PullToRefreshLayout.OnRefreshListener {
    final FocusTopic activity;

    TopicRefreshListener(FocusTopic activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        activity.requestParams.put("getType", "down");
        // Clearing extra drops the last page's marker, so the "down" request starts from the first
        // page.
        activity.requestParams.put("extra", "");
        activity.refreshTopics();
    }
}
