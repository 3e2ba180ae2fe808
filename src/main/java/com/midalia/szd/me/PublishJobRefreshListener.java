/*
 * Passes a pull-down refresh to loadJobs with "down", which makes PublishJobListCallback clear the
 * adapter before adding the page.
 */
package com.midalia.szd.me;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

/**
 * 职位发布列表下拉刷新监听器
 * <p/>
 */
class PublishJobRefreshListener implements PullToRefreshLayout.OnRefreshListener {

	final PublishJobListFragment fragment;

	PublishJobRefreshListener(PublishJobListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullView) {
		fragment.loadJobs("down");
	}
}
