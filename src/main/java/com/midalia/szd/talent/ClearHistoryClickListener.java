/*
 * Handles a tap on the clear-history control of TalentFilterActivity by showing a confirmation
 * dialog. Nothing is deleted here; deletion happens only when the user taps the dialog's clear
 * button, which ClearHistoryConfirmListener handles.
 */
package com.midalia.szd.talent;

import android.view.View;

import com.midalia.szd.R;
import com.midalia.szd.common.widget.CustomHintDialog;

class ClearHistoryClickListener implements View.OnClickListener {
    final TalentFilterActivity activity;

    ClearHistoryClickListener(TalentFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final CustomHintDialog dialog = new CustomHintDialog();
        dialog.setTitle(activity.getString(R.string.clear_search_history_tips));
        dialog.setConfirm(R.string.clear, new ClearHistoryConfirmListener(this));
        dialog.show(activity);
    }
}
