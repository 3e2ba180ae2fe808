/*
 * Back button of the resume screen. It closes at once when isIntentUnchanged accepts the
 * work-place text against the loaded savedIntent; otherwise it asks whether to discard the edits.
 */
package com.midalia.szd.me;

import android.view.View;

import com.midalia.szd.common.widget.CustomHintDialog;

class ResumeBackClickListener implements View.OnClickListener {
    final MeResume resumeActivity;

    ResumeBackClickListener(MeResume resumeActivity) {
        this.resumeActivity = resumeActivity;
    }

    @Override
    public void onClick(View view) {
        // savedIntent is set by ResumeLoadCallback. Choosing 放弃 in the dialog closes the screen
        // through DiscardConfirmListener.
        if (resumeActivity.isIntentUnchanged(resumeActivity.savedIntent, resumeActivity.workPlaceEdit.getText().toString()))
            resumeActivity.finish();
        else {
            CustomHintDialog dialog = new CustomHintDialog();
            dialog.setTitle("是否放弃编辑？");
            dialog.setConfirm("放弃", new DiscardConfirmListener(this));
            dialog.show(resumeActivity);
        }
    }
}
