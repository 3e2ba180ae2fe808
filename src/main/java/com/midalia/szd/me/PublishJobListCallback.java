/*
 * Applies one page of PublishJobListFragment's job list. The reply's extra always replaces the
 * fragment's paging cursor. A non-empty page is appended, and on a "down" refresh the adapter is
 * cleared first. The refresh indicator closes as succeeded. Code "0001" marks the list complete
 * instead of only ending the load-more spinner.
 */
package com.midalia.szd.me;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.midalia.szd.common.model.PublishJobListResponse;
import com.midalia.szd.net.ResponseCallback;
import com.android.volley.VolleyError;

/**
 * 请求发布职位列表的接口响应
 * <p/>
 */
class PublishJobListCallback implements ResponseCallback<PublishJobListResponse> {

	final PublishJobListFragment fragment;
	final String refreshType;

	PublishJobListCallback(PublishJobListFragment fragment, String refreshType) {
		this.fragment = fragment;
		this.refreshType = refreshType;
	}

	@Override
	public void onSuccess(PublishJobListResponse jobs) {
		fragment.extra = jobs.extra;

		if (jobs.list != null && !jobs.list.isEmpty()) {
			if (refreshType.equals("down")) {
				fragment.adapter.clear();
			}
			fragment.adapter.addAll(jobs.list);
		}
		fragment.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
		if (jobs.code.equals("0001")) {
			fragment.listView.finishAll();
		} else {
			fragment.listView.loadmoreFinish();
		}
	}

	@Override
	public void onError(VolleyError error) {
		fragment.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
		fragment.listView.loadmoreFinish();
	}
}
