/*
 * Opens the job detail screen for a tapped application row.
 */
package com.midalia.szd.me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.midalia.szd.chance.JobDetail;
import com.midalia.szd.common.model.ApplyJob;
import com.midalia.szd.common.model.JobInfo;

class ApplyJobItemClickListener implements AdapterView.OnItemClickListener {
    final ApplyJobFragment fragment;

    ApplyJobItemClickListener(ApplyJobFragment applyJobFragment) {
        this.fragment = applyJobFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ApplyJob job = (ApplyJob) parent.getItemAtPosition(position);
        // A null item skips the tap.
        if (job != null) {
            Intent intent = new Intent(parent.getContext(), JobDetail.class);
            // Only the job and the publish type are copied into the JobInfo passed under
            // "jobInfo"; the activity is started from the fragment.
            JobInfo jobInfo = new JobInfo();
            jobInfo.setJob(job.job);
            jobInfo.setPublishType(job.publishType);
            intent.putExtra("jobInfo", jobInfo);
            fragment.startActivity(intent);
        }
    }
}
