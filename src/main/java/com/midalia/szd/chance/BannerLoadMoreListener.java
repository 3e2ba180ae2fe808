package com.midalia.szd.chance;

import com.jingchen.pulltorefresh.pullableview.PullableRecyclerView;

class BannerLoadMoreListener implements PullableRecyclerView.OnLoadMoreListener {
    final BannerJobsList activity;

    BannerLoadMoreListener(BannerJobsList activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // The extra of the last page is already in requestParams; "up" asks for the page after it.
        activity.requestParams.put("getType", "up");
        activity.loadMoreJobs();
    }
}
