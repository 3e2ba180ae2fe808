/*
 * Forwards clicks on the profile back button to the owning activity's onBackPressed, as the system
 * back key does.
 */
package com.midalia.szd.other;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final OtherPersonActivity activity;

    BackClickListener(OtherPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
