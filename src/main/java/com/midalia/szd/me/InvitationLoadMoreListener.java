package com.midalia.szd.me;

import com.jingchen.pulltorefresh.pullableview.PullableListView;

/**
 * 加载更多监听
 */
class InvitationLoadMoreListener
		implements PullableListView.OnLoadMoreListener {

	final ReceiveInvitationFragment fragment;

	InvitationLoadMoreListener(ReceiveInvitationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore(PullableListView pullableListView) {
		// Loading more appends the page after the stored cursor and keeps the rows already shown.
		fragment.loadData("up");
	}

}
