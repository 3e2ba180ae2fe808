/*
 * Back button handler that runs the picker activity's usual back handling, just as the system back
 * key does.
 */
package com.midalia.szd.common.widget;

import android.view.View;

class SalaryOrEducationBackListener implements View.OnClickListener {
    final SalaryOrEducationSelect activity;

    SalaryOrEducationBackListener(SalaryOrEducationSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
