/*
 * Opens JobDetail for a tapped job row, passing the JobInfo as a Parcelable under "jobInfo".
 */
package com.midalia.szd.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.midalia.szd.chance.JobDetail;
import com.midalia.szd.common.model.JobInfo;

class JobItemClickListener implements AdapterView.OnItemClickListener {

    final JobListFragment fragment;

    JobItemClickListener(JobListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        Object o = l.getItemAtPosition(position);
        // Positions include the header views, and headers added with addHeaderView(View) have null
        // item data, so taps on the placeholder or emptyTip headers open nothing.
        if (o != null) {
            JobInfo item = (JobInfo) o;
            Bundle args = new Bundle();
            args.putParcelable("jobInfo", item);
            Intent i = new Intent(fragment.getActivity(), JobDetail.class);
            i.putExtras(args);
            fragment.startActivity(i);
        }
    }
}
