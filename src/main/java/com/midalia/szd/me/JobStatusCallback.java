/*
 * Carries the job and its target status through the status-change request, so that
 * PublishJobListFragment.handleStatusResult can parse the raw JSON reply. A failed request is
 * ignored and leaves the list as it was.
 */
package com.midalia.szd.me;

import com.midalia.szd.common.model.PublishJob;
import com.midalia.szd.net.StringCallback;
import com.android.volley.VolleyError;

/**
 * 修改职位状态接口响应回调
 * <p/>
 */
class JobStatusCallback implements StringCallback {

	final PublishJobListFragment fragment;
	final PublishJob job;
	final int status;

	JobStatusCallback(PublishJobListFragment fragment, PublishJob job, int status) {
		this.fragment = fragment;
		this.job = job;
		this.status = status;
	}

	@Override
	public void onSuccess(String statusJsonStr) {
		fragment.handleStatusResult(job, statusJsonStr, status);
	}

	@Override
	public void onError(VolleyError error) {

	}
}
