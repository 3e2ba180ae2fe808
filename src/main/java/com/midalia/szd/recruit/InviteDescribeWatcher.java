/*
 * After each edit of the text it watches, writes the new length into the activity's countText
 * view.
 */
package com.midalia.szd.recruit;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many characters the description holds.
 */
class InviteDescribeWatcher implements TextWatcher {
    final InterviewInviteEdit activity;

    InviteDescribeWatcher(InterviewInviteEdit activity) {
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
        // The length counts every char of the Editable, spaces included. For example, "ab c" shows
        // 4. Nothing trims or caps it.
        activity.countText.setText(String.valueOf(s.length()));
    }
}
