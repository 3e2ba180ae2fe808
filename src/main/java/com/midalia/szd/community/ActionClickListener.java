/*
 * Opens the more-actions dialog for the note shown in NoteDetailActivity, built from the tapped
 * view's context.
 */
package com.midalia.szd.community;

import android.view.View;

import com.midalia.szd.common.widget.MoreFunctionDialog;

class ActionClickListener implements View.OnClickListener {
    final NoteDetailActivity activity;

    ActionClickListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MoreFunctionDialog dialog = new MoreFunctionDialog(view.getContext());
        // The note is read from the activity on each click, not captured at setup.
        dialog.setParams(activity.note.bbs, 1, activity.note);
        dialog.show();
    }
}
