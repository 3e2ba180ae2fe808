/*
 * Routes a click to JobSelect.onBackPressed, so it acts like the back key.
 */
package com.midalia.szd.common.widget;

import android.view.View;

class JobSelectBackListener implements View.OnClickListener {
    final JobSelect jobSelect;

    JobSelectBackListener(JobSelect select) {
        this.jobSelect = select;
    }

    public void onClick(View v) {
        jobSelect.onBackPressed();
    }
}
