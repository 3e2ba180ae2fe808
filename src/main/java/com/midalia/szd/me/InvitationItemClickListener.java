/*
 * Opens JobDetail for the job on a tapped row of the received-invitations list. It wraps the row's
 * job and publish type in a new JobInfo, which goes in as the "jobInfo" extra.
 */
package com.midalia.szd.me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.midalia.szd.chance.JobDetail;
import com.midalia.szd.common.model.JobInfo;
import com.midalia.szd.common.model.ReceiveInvitation;

/**
 * 条目点击监听
 */
class InvitationItemClickListener
		implements AdapterView.OnItemClickListener {

	final ReceiveInvitationFragment fragment;

	InvitationItemClickListener(ReceiveInvitationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ReceiveInvitation item = (ReceiveInvitation) parent.getItemAtPosition(position);
		// Rows without an item, such as a footer, return null and are ignored.
		if (item != null) {
			Intent intent = new Intent(parent.getContext(), JobDetail.class);
			// Only job and publishType are set, which matches the JobInfo that
			// ReceiveApplyFragment builds for the same screen.
			JobInfo jobInfo = new JobInfo();
			jobInfo.setJob(item.job);
			jobInfo.setPublishType(item.publishType);
			intent.putExtra("jobInfo", jobInfo);
			fragment.startActivity(intent);
		}
	}

}
