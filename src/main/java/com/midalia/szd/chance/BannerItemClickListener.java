/*
 * Opens JobDetail for the tapped banner job, passing the job from jobList as the parcelable
 * "jobInfo" extra.
 */
package com.midalia.szd.chance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.recycler.widget.RecyclerAdapter;

class BannerItemClickListener implements RecyclerAdapter.OnItemClickListener {
    final BannerJobsList activity;

    BannerItemClickListener(BannerJobsList activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position) {
        Bundle bundle = new Bundle();
        // The position indexes jobList directly, so the adapter must show that same list in the
        // same order.
        bundle.putParcelable("jobInfo", activity.jobList.get(position));
        Intent intent = new Intent(activity, JobDetail.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
