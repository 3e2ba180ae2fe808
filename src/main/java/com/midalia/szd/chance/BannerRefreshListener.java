package com.midalia.szd.chance;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

class BannerRefreshListener implements PullToRefreshLayout.OnRefreshListener {
    final BannerJobsList activity;

    BannerRefreshListener(BannerJobsList activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull goes back to the first page, so the loaded list is replaced.
        activity.requestParams.put("getType", "down");
        activity.requestParams.put("extra", "");
        activity.loadJobs();
    }
}
