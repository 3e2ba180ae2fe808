package com.midalia.szd.chance;

import com.jingchen.pulltorefresh.pullableview.PullableListView;

class HiringLoadMoreListener implements PullableListView.OnLoadMoreListener {
    final HiringJobsList activity;

    HiringLoadMoreListener(HiringJobsList activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullableListView pullableListView) {
        // The extra of the last page is already in requestParams; "up" asks for the page after it.
        activity.requestParams.put("getType", "up");
        activity.loadNextPage();
    }
}
