/*
 * Starts a full reload of ReceiveApplyFragment's list when the user pulls down to refresh.
 */
package com.midalia.szd.me;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

/**
 * 刷新监听
 */
class ApplyRefreshListener
		implements PullToRefreshLayout.OnRefreshListener {

	final ReceiveApplyFragment fragment;

	ApplyRefreshListener(ReceiveApplyFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// "down" makes ApplyListCallback clear the adapter before it adds the new rows.
		fragment.loadData("down");
	}

}
