/*
 * Closes the publish screen, hiding the soft keyboard first so it does not stay open after the
 * activity finishes.
 */
package com.midalia.szd.community;

import android.view.View;

import com.midalia.szd.common.util.CommonUtils;

class PublishCloseClickListener implements android.view.View.OnClickListener {

    final PublishNoteActivity activity;

    PublishCloseClickListener(PublishNoteActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        CommonUtils.hideKeyboard(activity);
        activity.finish();
    }

}
