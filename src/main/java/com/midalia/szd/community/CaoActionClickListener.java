/*
 * Opens the more-functions dialog for the note on the detail screen when the bound view is
 * clicked. It passes the note's bbs id, the value 1 and the note itself.
 */
package com.midalia.szd.community;

import android.view.View;

import com.midalia.szd.common.widget.MoreFunctionDialog;

class CaoActionClickListener implements android.view.View.OnClickListener{
    final CaoDetailActivity activity;

    CaoActionClickListener(CaoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MoreFunctionDialog dialog = new MoreFunctionDialog(v.getContext());
        dialog.setParams(activity.note.bbs, 1, activity.note);
        dialog.show();
    }
}
