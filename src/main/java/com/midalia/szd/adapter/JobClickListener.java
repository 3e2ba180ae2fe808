/*
 * Opens a job screen on click. For position values above 1 it starts JobsList with the raw jobs
 * string and the nickname; otherwise it copies the job detail into a JobInfo parcel and starts
 * JobDetail. Both paths use the owning JobPagerAdapter's context.
 */
package com.midalia.szd.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.midalia.szd.chance.JobDetail;
import com.midalia.szd.chance.JobsList;
import com.midalia.szd.common.model.ChanceListUserInfo;
import com.midalia.szd.common.model.ChanceMapData;
import com.midalia.szd.common.model.JobInfo;

class JobClickListener implements View.OnClickListener {

	final ChanceMapData.JobDetail jobDetail;

	final int position;

	final JobPagerAdapter adapter;

	JobClickListener(JobPagerAdapter adapter, int position, ChanceMapData.JobDetail jobDetail) {
		this.adapter = adapter;
		this.position = position;
		this.jobDetail = jobDetail;
	}

	@Override
	public void onClick(View v) {
		if (position > 1) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("jobs", jobDetail.getJobs());
			bundle.putString("nickname", jobDetail.getNickname());
			intent.putExtras(bundle);
			intent.setClass(adapter.context, JobsList.class);
			adapter.context.startActivity(intent);
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();

			JobInfo info = new JobInfo();
			// jobs must hold a plain integer here, since Integer.valueOf throws
			// NumberFormatException otherwise and the click fails.
			info.setJob(Integer.valueOf(jobDetail.getJobs()));
			info.setCompanyName(jobDetail.getCompanyName());
			// Only the nickname is carried into the user object; no other user fields are set
			// here.
			ChanceListUserInfo user = new ChanceListUserInfo();
			user.setNickname(jobDetail.getNickname());
			info.setUser(user);
			info.setDate(jobDetail.getDate());
			info.setJobName(jobDetail.getJobName());
			info.setSalaryDesc(jobDetail.getSalary());
			bundle.putParcelable("jobInfo", info);
			intent.setClass(adapter.context, JobDetail.class);
			intent.putExtras(bundle);
			adapter.context.startActivity(intent);
		}
	}
}
