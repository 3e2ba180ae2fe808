/*
 * A text watcher on the receiver email field. After each change it writes the whole text to
 * preferences under companyReceiverEmailKey, but only while publishMode is COMPANY.
 */
package com.midalia.szd.chance;

import android.text.Editable;
import android.text.TextWatcher;

import com.midalia.szd.common.util.PrefsUtil;

/**
 * Keeps the typed receiver email as the company draft; personal mode keeps no email draft.
 */
class EmailWatcher implements TextWatcher {
    final PublishJobActivity activity;

    EmailWatcher(PublishJobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // In any other mode, edits are not stored, so the company draft keeps its last company
        // value.
        if (activity.publishMode == PublishJobActivity.COMPANY) {
            PrefsUtil.setString(activity, activity.companyReceiverEmailKey, s.toString());
        }
    }
}
