/*
 * Asks for confirmation before applying: a click opens a hint dialog whose confirm button runs
 * ApplyConfirmListener, which then calls JobDetail.applyJob.
 */
package com.midalia.szd.chance;

import android.view.View;

import com.midalia.szd.R;
import com.midalia.szd.common.widget.CustomHintDialog;

class ApplyClickListener implements View.OnClickListener {

    final JobDetail detail;

    ApplyClickListener(JobDetail jobDetail) {
        detail = jobDetail;
    }

    @Override
    public void onClick(View v) {

        CustomHintDialog dialog = new CustomHintDialog();
        dialog.setTitle(R.string.apply_tip);
        dialog.setConfirm(R.string.apply, new ApplyConfirmListener(this));
        dialog.show(detail);
    }
}
