/*
 * Closes TalentFilterActivity by finishing it when its close control is tapped.
 */
package com.midalia.szd.talent;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final TalentFilterActivity activity;

    CloseClickListener(TalentFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
