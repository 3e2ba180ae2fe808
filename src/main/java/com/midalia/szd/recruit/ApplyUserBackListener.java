/*
 * Click handler that goes through ApplyUserManagerActivity's onBackPressed, the same path as the
 * system back key.
 */
package com.midalia.szd.recruit;

import android.view.View;

class ApplyUserBackListener implements View.OnClickListener {
    final ApplyUserManagerActivity activity;

    ApplyUserBackListener(ApplyUserManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
