/*
 * Closes the IndustryMultSelect screen by forwarding the click to its back handling.
 */
package com.midalia.szd.common.widget;

import android.view.View;

//返回
class IndustryMultSelectBackListener implements View.OnClickListener {
    final IndustryMultSelect activity;

    IndustryMultSelectBackListener(IndustryMultSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
