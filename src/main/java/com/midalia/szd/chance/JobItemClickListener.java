/*
 * When a row is tapped, opens the JobDetail screen with that row's JobInfo as the parcelable
 * "jobInfo". The click position is used directly as the index into the owner's jobList.
 */
package com.midalia.szd.chance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class JobItemClickListener implements AdapterView.OnItemClickListener {
    final ChanceListFragment owner;

    JobItemClickListener(ChanceListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("jobInfo", owner.jobList.get(position));
        Intent intent = new Intent();
        intent.setClass(owner.getActivity(), JobDetail.class);
        intent.putExtras(bundle);
        owner.startActivity(intent);
    }
}
