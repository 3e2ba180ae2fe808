/*
 * Calls updateConfirmColor on SelfAssessment after every edit of the watched text; the other two
 * hooks do nothing.
 */
package com.midalia.szd.me;

import android.text.Editable;
import android.text.TextWatcher;

class ContentTextWatcher implements TextWatcher {
    final SelfAssessment activity;

    ContentTextWatcher(SelfAssessment activity) {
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
        // Runs once the Editable already holds the new text.
        activity.updateConfirmColor();
    }
}
