/*
 * Closes the IndustrySelect screen by forwarding the click to its back handling.
 */
package com.midalia.szd.common.widget;

import android.view.View;

//返回
class IndustrySelectBackListener implements View.OnClickListener {
    final IndustrySelect activity;

    IndustrySelectBackListener(IndustrySelect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
