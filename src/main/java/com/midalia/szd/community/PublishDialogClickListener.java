/*
 * Opens the publish activity's photo picker when the bound view is clicked.
 */
package com.midalia.szd.community;

import android.view.View;

class PublishDialogClickListener implements View.OnClickListener {
    final PublishNoteActivity activity;

    PublishDialogClickListener(PublishNoteActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.photoPicker.show();
    }

}
