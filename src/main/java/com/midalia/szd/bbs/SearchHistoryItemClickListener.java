/*
 * Replays a tapped search-history entry. It writes the stored key into the keyword field, moves
 * the caret to its end and hides the cursor, then runs doSearch.
 */
package com.midalia.szd.bbs;

import android.view.View;
import android.widget.AdapterView;

import com.midalia.szd.db.model.CommonSearchHistory;

/**
 * A tapped history entry is searched again as if typed.
 */
class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final TopicSearch activity;

    SearchHistoryItemClickListener(TopicSearch activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the row through the AdapterView, so the item is whatever the history adapter
        // returns for that position.
        CommonSearchHistory history = (CommonSearchHistory) parent.getItemAtPosition(position);
        activity.keywordInput.setText(history.getKey());
        activity.keywordInput.setSelection(activity.keywordInput.length());
        // Hidden until a tap on the keyword field makes it visible again.
        activity.keywordInput.setCursorVisible(false);
        activity.doSearch();
    }
}
