/*
 * Opens the more-functions dialog for the shown job, passing its job, the JOB type and the full
 * detail. A click before the detail has loaded does nothing.
 */
package com.midalia.szd.chance;

import android.view.View;

import com.midalia.szd.common.widget.MoreFunctionDialog;

class JobActionClickListener implements View.OnClickListener {

    final JobDetail detail;

    JobActionClickListener(JobDetail jobDetail) {
        detail = jobDetail;
    }

    @Override
    public void onClick(View v) {

        if (detail.detail != null) {
            MoreFunctionDialog dialog = new MoreFunctionDialog(v.getContext());
            dialog.setParams(detail.detail.getJob(), MoreFunctionDialog.JOB, detail.detail);
            dialog.show();
        }
    }
}
