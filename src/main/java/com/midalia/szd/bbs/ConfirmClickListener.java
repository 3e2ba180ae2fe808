/*
 * Dismisses the dialog before finishing BestBbsDetailActivity, so the dialog's window closes ahead
 * of the activity that owns it.
 */
package com.midalia.szd.bbs;

import android.view.View;

import com.midalia.szd.common.widget.CustomHintDialog;

/**
 * Confirming the deleted-content dialog closes the page.
 */
class ConfirmClickListener implements View.OnClickListener {
    final BestBbsDetailActivity activity;
    final CustomHintDialog dialog;

    ConfirmClickListener(BestBbsDetailActivity activity, CustomHintDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
