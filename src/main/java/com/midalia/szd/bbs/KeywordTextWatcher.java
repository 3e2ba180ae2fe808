package com.midalia.szd.bbs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The delete icon shows while a keyword is typed; an emptied keyword brings the history back in
 * place of the results.
 */
class KeywordTextWatcher implements TextWatcher {
    final TopicSearch activity;

    KeywordTextWatcher(TopicSearch activity) {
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
        if (s.length() > 0) {
            activity.deleteButton.setVisibility(View.VISIBLE);
        } else {
            activity.deleteButton.setVisibility(View.GONE);
            activity.resultListView.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.GONE);
            activity.historyListView.setVisibility(View.VISIBLE);
        }
    }
}
