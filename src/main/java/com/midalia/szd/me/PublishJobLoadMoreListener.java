/*
 * Passes the list's load-more event to loadJobs with "up", so existing rows are kept when the page
 * is added.
 */
package com.midalia.szd.me;

import com.jingchen.pulltorefresh.pullableview.PullableListView;

/**
 * 职位发布列表上拉加载监听器
 * <p/>
 */
class PublishJobLoadMoreListener implements PullableListView.OnLoadMoreListener {

	final PublishJobListFragment fragment;

	PublishJobLoadMoreListener(PublishJobListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore(PullableListView pullableListView) {
		fragment.loadJobs("up");
	}
}
