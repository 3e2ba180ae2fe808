/*
 * Confirm action of the apply dialog: it reaches JobDetail through the click listener that created
 * it and calls applyJob.
 */
package com.midalia.szd.chance;

import android.view.View;

class ApplyConfirmListener implements View.OnClickListener {

    final ApplyClickListener apply;

    ApplyConfirmListener(ApplyClickListener applyClickListener) {
        apply = applyClickListener;
    }

    @Override
    public void onClick(View v) {

        apply.detail.applyJob();
    }
}
