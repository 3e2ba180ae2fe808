/*
 * Asks ReceiveApplyFragment for the next page when its list scrolls to the end.
 */
package com.midalia.szd.me;

import com.jingchen.pulltorefresh.pullableview.PullableListView;

/**
 * 加载更多监听
 */
class ApplyLoadMoreListener
		implements PullableListView.OnLoadMoreListener {

	final ReceiveApplyFragment fragment;

	ApplyLoadMoreListener(ReceiveApplyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore(PullableListView pullableListView) {
		// "up" makes ApplyListCallback append the page after the stored extra cursor.
		fragment.loadData("up");
	}

}
