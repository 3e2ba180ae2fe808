/*
 * Re-checks AddProjectExperience's save button through updateSaveButton after each edit of the
 * watched field; the other two hooks are empty.
 */
package com.midalia.szd.me;

import android.text.Editable;
import android.text.TextWatcher;

class DutyTextWatcher implements TextWatcher {
    final AddProjectExperience activity;

    DutyTextWatcher(AddProjectExperience activity) {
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
        // Runs once the Editable holds the new text, so updateSaveButton sees the current content.
        activity.updateSaveButton();
    }
}
