/*
 * Opens the JobDetail screen for one job when its item is clicked, passing the JobInfo as a
 * Parcelable and starting it from the adapter's context.
 */
package com.midalia.szd.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.midalia.szd.chance.JobDetail;
import com.midalia.szd.common.model.JobInfo;

class OpenJobClickListener implements View.OnClickListener {
    final JobRecyclerAdapter adapter;
    final JobInfo job;

    OpenJobClickListener(JobRecyclerAdapter adapter, JobInfo job) {
        this.adapter = adapter;
        this.job = job;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The receiving screen has to read the job back under this same "jobInfo" key.
        bundle.putParcelable("jobInfo", job);
        intent.setClass(adapter.context, JobDetail.class);
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }
}
