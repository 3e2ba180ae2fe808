package com.midalia.szd.bbs;

import com.jingchen.pulltorefresh.pullableview.PullableRecyclerView;

class JoinLoadMoreListener implements PullableRecyclerView.OnLoadMoreListener {
    final MeDynamicListActivity activity;

    JoinLoadMoreListener(MeDynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // The extra of the last page is already in requestParams; "up" asks for the page after it.
        activity.requestParams.put("getType", "up");
        activity.fetchJoinedTopics();
    }
}
