/*
 * Click handler that finishes the filter activity without setting a result.
 */
package com.midalia.szd.talent;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final TalentChanceFilterActivity activity;

    BackClickListener(TalentChanceFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
