/*
 * Confirm button of the restore/take-down dialog. It holds the job and the status picked in the
 * operation menu, and passes both to updateJobStatus on click.
 */
package com.midalia.szd.me;

import android.view.View;

import com.midalia.szd.common.model.PublishJob;

/**
 * 恢复/过期对话框确认按钮监听器
 * <p/>
 */
class JobStatusClickListener implements View.OnClickListener {

	final PublishJobListFragment fragment;
	final PublishJob job;
	final int status;

	JobStatusClickListener(PublishJobListFragment fragment, PublishJob job, int status) {
		this.fragment = fragment;
		this.job = job;
		this.status = status;
	}

	@Override
	public void onClick(View v) {
		fragment.updateJobStatus(job, status);
	}
}
