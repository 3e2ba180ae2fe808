/*
 * Opens the job detail screen for a tapped row of the published-job list. The row's PublishJob is
 * turned into a JobInfo holding only its job id and publish type, then sent as the "jobInfo"
 * extra. Rows whose item is null are ignored.
 */
package com.midalia.szd.me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.midalia.szd.common.model.JobInfo;
import com.midalia.szd.common.model.PublishJob;

/**
 * 职位发布列表单击监听器，点击职位项进入详情页查看
 * <p/>
 */
class PublishJobItemClickListener implements AdapterView.OnItemClickListener {

	final PublishJobListFragment fragment;

	PublishJobItemClickListener(PublishJobListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PublishJob clickedJob = (PublishJob) parent.getItemAtPosition(position);
		if (clickedJob != null) {
			Intent intent = new Intent(parent.getContext(), com.midalia.szd.chance.JobDetail.class);
			JobInfo jobInfo = new JobInfo();
			jobInfo.setJob(clickedJob.job);
			jobInfo.setPublishType(clickedJob.publishType);
			intent.putExtra("jobInfo", jobInfo);
			fragment.startActivity(intent);
		}
	}
}
