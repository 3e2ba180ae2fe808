/*
 * Connects PullableListView's load-more event to JobListFragment.loadNextPage, which requests the
 * next page with the stored cursor.
 */
package com.midalia.szd.other;

import com.jingchen.pulltorefresh.pullableview.PullableListView;

class JobListLoadMoreListener implements PullableListView.OnLoadMoreListener {

    final JobListFragment fragment;

    JobListLoadMoreListener(JobListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(PullableListView listView) {
        fragment.loadNextPage();
    }
}
