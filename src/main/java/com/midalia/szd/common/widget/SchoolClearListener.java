/*
 * Clear button handler that empties the school search field of the SchoolSelect screen.
 */
package com.midalia.szd.common.widget;

import android.view.View;

class SchoolClearListener implements View.OnClickListener {
    final SchoolSelect activity;

    SchoolClearListener(SchoolSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchInput.setText("");
    }
}
