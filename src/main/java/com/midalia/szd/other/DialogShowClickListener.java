/*
 * Click handler that passes OtherPersonActivity's uid, the value 2 and its current userInfo to
 * loadingHelper.setParams, then shows the helper.
 */
package com.midalia.szd.other;

import android.view.View;

class DialogShowClickListener implements View.OnClickListener{
    final OtherPersonActivity activity;

    DialogShowClickListener(OtherPersonActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadingHelper.setParams(activity.uid, 2, activity.userInfo);
        activity.loadingHelper.show();
    }
}
