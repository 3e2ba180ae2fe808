/*
 * A pull-to-refresh handler that calls HiringJobsList.loadFirstPage on each pull and does nothing
 * else.
 */
package com.midalia.szd.chance;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

class HiringRefreshListener implements PullToRefreshLayout.OnRefreshListener {
    final HiringJobsList activity;

    HiringRefreshListener(HiringJobsList activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        activity.loadFirstPage();
    }
}
