/*
 * Starts OtherPersonActivity for the person behind a job entry, using the owning JobPagerAdapter's
 * context. The entry's uid is passed as the "uid" extra and is read from the stored job detail at
 * click time.
 */
package com.midalia.szd.adapter;

import android.content.Intent;
import android.view.View;

import com.midalia.szd.common.model.ChanceMapData;
import com.midalia.szd.other.OtherPersonActivity;

class OpenPersonClickListener implements View.OnClickListener {

	final ChanceMapData.JobDetail jobDetail;

	final JobPagerAdapter adapter;

	OpenPersonClickListener(JobPagerAdapter adapter, ChanceMapData.JobDetail jobDetail) {
		this.adapter = adapter;
		this.jobDetail = jobDetail;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.context, OtherPersonActivity.class);
		intent.putExtra("uid", jobDetail.getUid());
		adapter.context.startActivity(intent);
	}
}
