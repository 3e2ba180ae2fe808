/*
 * Routes a click on any view to the held detail activity's onBackPressed, making that view a back
 * button.
 */
package com.midalia.szd.community;

import android.view.View;

class CaoDetailBackListener implements View.OnClickListener {
    final CaoDetailActivity activity;

    CaoDetailBackListener(CaoDetailActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
