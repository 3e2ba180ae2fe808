/*
 * Handles a pull-up at the end of the list. It sets getType "up" and the extra from the last
 * response before calling loadMoreJobs, which sends params unchanged, so that order matters.
 */
package com.midalia.szd.chance;

import com.jingchen.pulltorefresh.pullableview.PullableListView;

class JobLoadMoreListener implements PullableListView.OnLoadMoreListener {
    final ChanceListFragment owner;

    JobLoadMoreListener(ChanceListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore(PullableListView pullableListView) {
        owner.params.put("getType", "up");
        owner.params.put("extra", owner.extra);
        owner.loadMoreJobs();
    }
}
