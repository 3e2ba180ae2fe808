/*
 * Applies one page of received invitations to ReceiveInvitationFragment's list and ends its
 * refresh and load-more indicators. The extra from each reply is kept as the cursor for the next
 * loadData call, and getType decides whether the page replaces the rows or is appended.
 */
package com.midalia.szd.me;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.midalia.szd.common.model.ReceiveInvitationResponse;
import com.midalia.szd.net.ResponseCallback;

/**
 * 收到的邀约
 */
class InvitationListCallback
		implements ResponseCallback<ReceiveInvitationResponse> {

	private final ReceiveInvitationFragment fragment;
	private final String getType;

	InvitationListCallback(ReceiveInvitationFragment fragment, String getType) {
		this.fragment = fragment;
		this.getType = getType;
	}

	@Override
	public void onSuccess(ReceiveInvitationResponse result) {
		// This is updated before the emptiness check, so the cursor moves on even when the page
		// has no rows.
		fragment.extra = result.extra;
		// With no rows the adapter is left alone, so a refresh that returns nothing keeps the old
		// list.
		if (result.list!=null && !result.list.isEmpty()) {
			if (getType.equals("down")) {
				fragment.adapter.clear();
			}
			fragment.adapter.addAll(result.list);
		}

		fragment.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
		// "0001" stops all further paging; any other code just ends this load-more so the next one
		// can start.
		if (result.code.equals("0001")) {
			fragment.listView.finishAll();
		} else {
			fragment.listView.loadmoreFinish();
		}
	}

	@Override
	public void onError(com.android.volley.VolleyError error) {
		// End the loading indicators so the list can be used again.
		fragment.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
		fragment.listView.loadmoreFinish();
	}

}
