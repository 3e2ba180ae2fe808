/*
 * Tapping a history entry fills the keyword box and runs the search at once.
 */
package com.midalia.szd.common.widget;

import android.view.View;
import android.widget.AdapterView;

import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.db.model.CommonSearchHistory;

/**
 * Searches again for the tapped history keyword.
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final TalentChanceSearchActivity activity;

    HistoryItemClickListener(TalentChanceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommonSearchHistory history = (CommonSearchHistory) parent.getItemAtPosition(position);
        // Cleared before `setText`, so code that reads this flag while the text changes sees
        // suggestions turned off.
        activity.suggestionsEnabled = false;
        activity.keywordInput.setText(history.getKey());
        activity.suggestHandler.sendEmptyMessage(1);
        // The keyboard is hidden before the search is submitted.
        CommonUtils.hideKeyboard(activity);
        activity.submitSearch();
    }
}
