/*
 * Handles a pull-down on the list. It resets getType and extra to first-page values and calls
 * requestJobs, and JobRefreshCallback receives the reply.
 */
package com.midalia.szd.chance;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

class JobRefreshListener implements PullToRefreshLayout.OnRefreshListener {
    final ChanceListFragment owner;

    JobRefreshListener(ChanceListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        owner.params.put("getType", "down");
        owner.params.put("extra", "");
        owner.requestJobs();
    }
}
