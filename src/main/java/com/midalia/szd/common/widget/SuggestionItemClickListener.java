/*
 * Handles a tap on a suggestion. The keyword is put into the field while suggestions are off, a
 * handler message turns them back on, and the search is submitted.
 */
package com.midalia.szd.common.widget;

import android.view.View;
import android.widget.AdapterView;

import com.midalia.szd.common.util.CommonUtils;

/**
 * Searches for the picked suggestion's keyword.
 */
class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
    final TalentChanceSearchActivity activity;

    SuggestionItemClickListener(TalentChanceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TalentChanceSearchActivity.Suggestion suggestion =
                (TalentChanceSearchActivity.Suggestion) parent.getItemAtPosition(position);
        // Switched off before setText, so the KeywordWatcher run by setText looks up no
        // suggestions for the picked keyword.
        activity.suggestionsEnabled = false;
        activity.keywordInput.setText(suggestion.getKeyword());
        // Message 1 turns suggestions back on once the text is set.
        activity.suggestHandler.sendEmptyMessage(1);
        CommonUtils.hideKeyboard(activity);
        activity.submitSearch();
    }
}
