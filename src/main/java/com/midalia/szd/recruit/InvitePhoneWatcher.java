/*
 * Runs after each edit of a text field it is attached to and sets the send button's background on
 * the invite form.
 */
package com.midalia.szd.recruit;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.midalia.szd.R;

/**
 * The send button looks active only while both a contact and a phone are filled in.
 */
class InvitePhoneWatcher implements TextWatcher {
    final InterviewInviteEdit activity;

    InvitePhoneWatcher(InterviewInviteEdit activity) {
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
        // Both values come from the views, not from s, so the result does not depend on which
        // field changed. Whitespace-only input counts as empty after trim.
        String contact = ((TextView) activity.findViewById(R.id.et_contact_person)).getText().toString().trim();
        String phone = ((TextView) activity.findViewById(R.id.et_contact_phone)).getText().toString().trim();
        // Only the background resource changes. Whether the button can be clicked is not set here.
        activity.findViewById(R.id.btn_send).setBackgroundResource(
                TextUtils.isEmpty(contact) || TextUtils.isEmpty(phone)
                        ? R.drawable.common_btn_grey : R.drawable.common_btn_blue);
    }
}
