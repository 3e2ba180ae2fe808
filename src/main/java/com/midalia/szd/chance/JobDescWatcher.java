/*
 * A text watcher on the job description field. After each change it writes the whole text to
 * preferences under the draft key of the current publish mode.
 */
package com.midalia.szd.chance;

import android.text.Editable;
import android.text.TextWatcher;

import com.midalia.szd.common.util.PrefsUtil;

/**
 * Keeps the typed job description as the draft of the current publish mode.
 */
class JobDescWatcher implements TextWatcher {
    final PublishJobActivity activity;

    JobDescWatcher(PublishJobActivity activity) {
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
        // The key is chosen at every edit. COMPANY mode writes under companyJobDescKey, and any
        // other mode writes under personalJobDescKey, so each mode keeps its own draft.
        String key = activity.publishMode == PublishJobActivity.COMPANY
                ? activity.companyJobDescKey : activity.personalJobDescKey;
        PrefsUtil.setString(activity, key, s.toString());
    }
}
