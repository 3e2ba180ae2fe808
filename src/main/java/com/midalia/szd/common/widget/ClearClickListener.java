package com.midalia.szd.common.widget;

import android.view.View;

/**
 * Clear button; empties the job name input field.
 */
class ClearClickListener implements View.OnClickListener {
    final JobSearch activity;

    ClearClickListener(JobSearch activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.editText.setText("");
    }
}
