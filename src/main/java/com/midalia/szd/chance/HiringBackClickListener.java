/*
 * A click handler that finishes the HiringJobsList activity it holds, which closes that screen on
 * every tap.
 */
package com.midalia.szd.chance;

import android.view.View;

class HiringBackClickListener implements View.OnClickListener {
    final HiringJobsList activity;

    HiringBackClickListener(HiringJobsList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
