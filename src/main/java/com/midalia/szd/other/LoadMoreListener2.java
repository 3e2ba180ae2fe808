package com.midalia.szd.other;

import com.jingchen.pulltorefresh.pullableview.PullableListView;

/**
 * Requests the next page whenever the pullable list asks to load more.
 */
class LoadMoreListener2 implements PullableListView.OnLoadMoreListener {

    final JobListFragment fragment;

    LoadMoreListener2(JobListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(PullableListView listView) {
        fragment.loadNextPage();
    }
}
