/*
 * Confirm button handler of the report prompt. It sends the report through the owning
 * MoreFunctionDialog.
 */
package com.midalia.szd.common.widget;

import android.view.View;

class ReportConfirmListener implements View.OnClickListener {

    final MoreFunctionDialog dialog;

    ReportConfirmListener(MoreFunctionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.submitReport();
    }
}
