/*
 * Confirm action of the discard dialog: it closes the resume activity, reached through the parent
 * back-click listener, and leaves any unsaved edits unsaved.
 */
package com.midalia.szd.me;

import android.view.View;

class DiscardConfirmListener implements View.OnClickListener {
    final ResumeBackClickListener parent;

    DiscardConfirmListener(ResumeBackClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.resumeActivity.finish();
    }
}
