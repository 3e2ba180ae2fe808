/*
 * Watches text edits and recolours the title-bar action from the current title field. It uses the
 * white colour when the trimmed title is non-empty and the hint colour otherwise.
 */
package com.midalia.szd.bbs;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.midalia.szd.R;

/**
 * The publish button turns white once a title is typed; only the title is required.
 */
class TitleWatcher implements TextWatcher {
    final PublishTopic activity;

    TitleWatcher(PublishTopic activity) {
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
        // Reads the title view itself rather than s, and trims it, so a title of only spaces keeps
        // the hint colour.
        String title = ((TextView) activity.findViewById(R.id.et_topic_title)).getText().toString().trim();
        ((TextView) activity.findViewById(R.id.title_bar_operate)).setTextColor(activity.getResources().getColor(
                TextUtils.isEmpty(title) ? R.color.hint : R.color.white));
    }
}
