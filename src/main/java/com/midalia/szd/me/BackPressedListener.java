/*
 * Forwards a tap on its view to the publish activity's onBackPressed, so the control acts like the
 * system Back key.
 */
package com.midalia.szd.me;

import android.view.View;

class BackPressedListener implements View.OnClickListener {
    final MePublishActivity activity;

    BackPressedListener(MePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
