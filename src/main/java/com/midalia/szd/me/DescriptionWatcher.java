/*
 * Colors AddWorkExperience's save button from the trimmed watched text: empty or whitespace-only
 * gives the grey drawable, anything else the blue one.
 */
package com.midalia.szd.me;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.midalia.szd.R;

/**
 * The save button looks active only while a description is typed, which save() requires last.
 */
class DescriptionWatcher implements TextWatcher {
    final AddWorkExperience activity;

    DescriptionWatcher(AddWorkExperience activity) {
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
        // The button is looked up by id on every edit; for example, "  " trims to empty and turns
        // it grey.
        activity.findViewById(R.id.btn_save).setBackgroundResource(TextUtils.isEmpty(s.toString().trim())
                ? R.drawable.common_btn_grey : R.drawable.common_btn_blue);
    }
}
