/*
 * Runs after the user confirms clearing the search history: it deletes the activity's loaded
 * history rows from the database, then empties the history list and shows the empty-history state.
 */
package com.midalia.szd.talent;

import android.view.View;

import com.midalia.szd.db.AppDatabase;

import java.sql.SQLException;

class ClearHistoryConfirmListener implements View.OnClickListener {
    final ClearHistoryClickListener parent;

    ClearHistoryConfirmListener(ClearHistoryClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        try {
            // The DAO receives the same list that is cleared two lines later, so the delete must
            // come first. On SQLException the stack trace is printed and the UI steps are skipped.
            AppDatabase.getInstance().getSearchHistoryDao().delete(parent.activity.historyData);
            parent.activity.historyList.setAdapter(null);
            parent.activity.historyData.clear();
            parent.activity.showEmptyHistory();
            parent.activity.clearHistoryView.setVisibility(View.GONE);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
