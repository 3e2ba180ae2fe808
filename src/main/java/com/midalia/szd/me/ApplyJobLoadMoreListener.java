/*
 * Load-more handler for the applied-jobs list: reaching the bottom asks the fragment for an "up"
 * load, which appends the next page.
 */
package com.midalia.szd.me;

import com.jingchen.pulltorefresh.pullableview.PullableListView;

class ApplyJobLoadMoreListener implements PullableListView.OnLoadMoreListener {
    final ApplyJobFragment fragment;

    ApplyJobLoadMoreListener(ApplyJobFragment applyJobFragment) {
        this.fragment = applyJobFragment;
    }

    @Override
    public void onLoadMore(PullableListView pullableListView) {
        fragment.loadApplyJobs("up");
    }
}
