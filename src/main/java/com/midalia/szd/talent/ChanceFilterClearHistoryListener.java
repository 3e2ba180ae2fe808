package com.midalia.szd.talent;

import android.view.View;

import com.midalia.szd.R;
import com.midalia.szd.common.widget.CustomHintDialog;
import com.midalia.szd.db.AppDatabase;

import java.sql.SQLException;

/**
 * Asks first; the confirmed clear deletes this page type's filter history and shows the empty
 * label. If the database delete throws, the list stays as it was.
 */
class ChanceFilterClearHistoryListener implements View.OnClickListener {
    final TalentChanceFilterActivity activity;

    ChanceFilterClearHistoryListener(TalentChanceFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CustomHintDialog dialog = new CustomHintDialog();
        dialog.setTitle(activity.getString(R.string.clear_search_history_tips));
        dialog.setConfirm(R.string.clear, this::clearHistory);
        dialog.show(activity);
    }

    final void clearHistory(View v) {
        try {
            AppDatabase.getInstance().getSearchHistoryDao().delete(activity.historyRecords);
            activity.historyList.setAdapter(null);
            activity.historyRecords.clear();
            activity.showEmptyHistoryView();
            activity.clearHistoryView.setVisibility(View.GONE);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
