/*
 * Back button handler for ApplyManagerActivity that routes the tap through onBackPressed, so the
 * activity's normal back handling applies.
 */
package com.midalia.szd.me;

import android.view.View;

class ApplyManagerBackListener implements View.OnClickListener {
    final ApplyManagerActivity activity;

    ApplyManagerBackListener(ApplyManagerActivity applyManagerActivity) {
        this.activity = applyManagerActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
