/*
 * Back action of `JobSearch`: it hides the keyboard, then finishes without setting a result, so
 * the caller gets the default cancelled result.
 */
package com.midalia.szd.common.widget;

import android.view.View;

import com.midalia.szd.common.util.CommonUtils;

/**
 * Hides the keyboard and then finishes JobSearch.
 */
class BackClickListener implements View.OnClickListener {
    final JobSearch activity;

    BackClickListener(JobSearch activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.hideKeyboard(activity);
        activity.finish();
    }
}
