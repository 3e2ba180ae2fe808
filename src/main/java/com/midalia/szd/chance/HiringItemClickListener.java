/*
 * Opens JobDetail for the tapped hiring job, passing the job from jobList as the parcelable
 * "jobInfo" extra.
 */
package com.midalia.szd.chance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class HiringItemClickListener implements AdapterView.OnItemClickListener {
    final HiringJobsList activity;

    HiringItemClickListener(HiringJobsList activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The position indexes jobList directly, which matches the list the adapter was built on.
        bundle.putParcelable("jobInfo", activity.jobList.get(position));
        Intent intent = new Intent(activity, JobDetail.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
