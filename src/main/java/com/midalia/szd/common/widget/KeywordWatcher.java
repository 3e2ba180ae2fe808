package com.midalia.szd.common.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Looks up suggestions for each new keyword typed. Empty text hides the clear button and the
 * results, leaving the search history.
 */
class KeywordWatcher implements TextWatcher {
    final TalentChanceSearchActivity activity;

    KeywordWatcher(TalentChanceSearchActivity activity) {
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
        String keyword = s.toString().trim();
        if (keyword.length() == 0) {
            activity.deleteButton.setVisibility(View.GONE);
            activity.contentView.setVisibility(View.GONE);
            activity.paramsLayout.setVisibility(View.GONE);
            activity.paramsDivider.setVisibility(View.GONE);
            activity.lastKeyword = "";
            return;
        }
        activity.deleteButton.setVisibility(View.VISIBLE);
        // A keyword put in by a picked suggestion or history entry is not looked up again.
        if (activity.suggestionsEnabled && !keyword.equals(activity.lastKeyword)) {
            activity.lastKeyword = keyword;
            activity.searchSuggestions(keyword);
        }
    }
}
