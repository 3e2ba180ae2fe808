/*
 * Pull-to-refresh handler for the applied-jobs list: a pull asks the fragment for a "down" load,
 * which replaces the rows when the reply has any.
 */
package com.midalia.szd.me;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

class ApplyJobRefreshListener implements PullToRefreshLayout.OnRefreshListener {
    final ApplyJobFragment fragment;

    ApplyJobRefreshListener(ApplyJobFragment applyJobFragment) {
        this.fragment = applyJobFragment;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        fragment.loadApplyJobs("down");
    }
}
