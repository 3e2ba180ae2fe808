/*
 * Routes a pick in the long-press menu. Index 0 opens the edit screen, and index 1 shows the
 * confirm dialog for the status chosen when the menu was built. Any other index does nothing.
 */
package com.midalia.szd.me;

import android.content.DialogInterface;

import com.midalia.szd.common.model.PublishJob;

/**
 * 职位发布列表项长按事件弹出操作选项监听器
 * <p/>
 */
class PublishJobOperationListener implements DialogInterface.OnClickListener {

	final PublishJobListFragment fragment;
	final PublishJob job;
	final int status;

	PublishJobOperationListener(PublishJobListFragment fragment, PublishJob job, int status) {
		this.fragment = fragment;
		this.job = job;
		this.status = status;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0:
				fragment.openEditJob(job);
				break;
			case 1:
				fragment.showStatusDialog(job, status);
				break;
		}
	}
}
