package com.midalia.szd.bbs;

import com.jingchen.pulltorefresh.pullableview.PullableListView;

class TopicLoadMoreListener implements PullableListView.OnLoadMoreListener {
    final FocusTopic activity;

    TopicLoadMoreListener(FocusTopic activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullableListView pullableListView) {
        // The extra of the last page is already in requestParams; "up" asks for the page after it.
        activity.requestParams.put("getType", "up");
        activity.loadTopics();
    }
}
